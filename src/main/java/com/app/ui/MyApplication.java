/*
 * Keeps app-wide state in the single instance that onCreate registers. That state covers the
 * chosen game (also saved as JSON in the prefs_app preferences), the selected match, an estimate
 * of the server clock and eighteen per-sport match lists that callers read and change directly. A
 * main-thread Handler ticks every second once startTimer has run and calls each registered
 * MatchTimerListener. The dynamic splash answer comes back to onWebRequestResponse and is saved in
 * SplashPrefs. Custom icons and playing history are passed through to the inherited user prefs,
 * and getInstance is null until onCreate has run.
 */
package com.app.ui;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.R;
import com.app.appbase.AppBaseApplication;
import com.app.model.CustomIconModel;
import com.app.model.GameModel;
import com.app.model.MatchModel;
import com.app.model.PlayingHistoryModel;
import com.app.model.webresponsemodel.DynamicSplashResponseModel;
import com.app.preferences.SplashPrefs;
import com.facebook.FacebookSdk;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.rest.WebRequestHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The one application object: current game and selected match, the server clock, the per-sport
 * match lists the dashboard fragments share, and the one-second match timer.
 */
public class MyApplication extends AppBaseApplication {

    /**
     * These name the preference file and key under which getCurrentGame and setCurrentGame keep
     * the chosen game as Gson JSON.
     */
    static final String PREFS_APP = "prefs_app";
    static final String KEY_CURRENT_GAME = "current_game";

    /**
     * Set in onCreate, so getInstance returns null for any code that runs before it.
     */
    private static MyApplication instance;

    /**
     * Nothing in this class synchronizes on it; it is only handed out through getLock.
     */
    private final Object lock = new Object();
    private GameModel currentGame;
    private MatchModel selectedMatch;
    /**
     * -1 means no server time has been recorded yet, and getServerDate then uses the device clock.
     */
    private long serverDate = -1;
    /**
     * Holds SystemClock.elapsedRealtime in milliseconds at the moment serverDate was recorded;
     * that clock keeps counting when the wall clock is changed.
     */
    private long serverDateElapsed;
    private FirebaseAnalytics firebaseAnalytics;

    /**
     * The Handler runs on the main looper, so every listener is called on the main thread.
     */
    private final List<MatchTimerListener> matchTimerListeners = new ArrayList<>();
    private final Handler timerHandler = new Handler(Looper.getMainLooper());
    /**
     * Stops startTimer from posting the runnable twice; no method here clears it or removes the
     * callback, so once started the tick keeps rescheduling itself.
     */
    private boolean timerRunning;
    private final Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            // The loop runs over a copy, so a listener may add or remove listeners during its
            // callback without a ConcurrentModificationException.
            for (MatchTimerListener listener : new ArrayList<>(matchTimerListeners)) {
                listener.onMatchTimeUpdate();
            }
            // The next run is scheduled 1000 ms after the listeners finish, so each interval also
            // includes their run time.
            timerHandler.postDelayed(this, 1000);
        }
    };

    /**
     * Nothing here fills these lists, and each getter returns the list itself, so a change made
     * through one holder shows for every other.
     */
    private final List<MatchModel> liveMatchesSoccer = new ArrayList<>();
    private final List<MatchModel> upcomingMatchesSoccer = new ArrayList<>();
    private final List<MatchModel> pastMatchesSoccer = new ArrayList<>();
    private final List<MatchModel> myUpcomingMatchesSoccer = new ArrayList<>();
    private final List<MatchModel> myLiveMatchesSoccer = new ArrayList<>();
    private final List<MatchModel> myPastMatchesSoccer = new ArrayList<>();
    /**
     * Cricket has only these two lists, the user's live and past matches, while soccer has six
     * lists and basketball and kabaddi five each.
     */
    private final List<MatchModel> myLiveMatchesCricket = new ArrayList<>();
    private final List<MatchModel> myPastMatchesCricket = new ArrayList<>();
    private final List<MatchModel> liveMatchesBasketball = new ArrayList<>();
    private final List<MatchModel> pastMatchesBasketball = new ArrayList<>();
    private final List<MatchModel> myUpcomingMatchesBasketball = new ArrayList<>();
    private final List<MatchModel> myLiveMatchesBasketball = new ArrayList<>();
    private final List<MatchModel> myPastMatchesBasketball = new ArrayList<>();
    private final List<MatchModel> liveMatchesKabaddi = new ArrayList<>();
    private final List<MatchModel> pastMatchesKabaddi = new ArrayList<>();
    private final List<MatchModel> myUpcomingMatchesKabaddi = new ArrayList<>();
    private final List<MatchModel> myLiveMatchesKabaddi = new ArrayList<>();
    private final List<MatchModel> myPastMatchesKabaddi = new ArrayList<>();

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // instance is set after super.onCreate, and the Facebook SDK is initialised with this
        // context each time the process starts.
        instance = this;
        FacebookSdk.sdkInitialize(this);
    }

    public Object getLock() {
        return lock;
    }

    public FirebaseAnalytics getFirebaseAnalytics() {
        // Created on the first call and reused after that.
        if (firebaseAnalytics == null) {
            firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        }
        return firebaseAnalytics;
    }

    private SharedPreferences getAppPrefs() {
        // MODE_PRIVATE keeps the file readable only by this app.
        return getSharedPreferences(PREFS_APP, MODE_PRIVATE);
    }

    public GameModel getCurrentGame() {
        // The cached game wins. The prefs are read only while currentGame is null, so a missing or
        // unreadable entry is read again on every call.
        if (currentGame == null) {
            String json = getAppPrefs().getString(KEY_CURRENT_GAME, null);
            if (json != null) {
                try {
                    // Malformed stored JSON counts as no game chosen instead of throwing, and the
                    // bad entry stays in the prefs.
                    currentGame = new Gson().fromJson(json, GameModel.class);
                } catch (JsonSyntaxException e) {
                    currentGame = null;
                }
            }
        }
        return currentGame;
    }

    public void setCurrentGame(GameModel gameModel) {
        // The cache is set first and the prefs are written with apply, which saves in the
        // background, so getCurrentGame sees the new game at once.
        currentGame = gameModel;
        if (gameModel == null) {
            // Null removes the key, so after a restart getCurrentGame returns null and
            // getPreviousSelectedGameId returns -1.
            getAppPrefs().edit().remove(KEY_CURRENT_GAME).apply();
        } else {
            getAppPrefs().edit().putString(KEY_CURRENT_GAME, new Gson().toJson(gameModel)).apply();
        }
    }

    /**
     * The id of the game chosen last time (kept across starts), or -1 when none was chosen.
     */
    public long getPreviousSelectedGameId() {
        GameModel gameModel = getCurrentGame();
        return gameModel == null ? -1 : gameModel.getId();
    }

    public MatchModel getSelectedMatch() {
        return selectedMatch;
    }

    /**
     * The selected match lives only in memory and, unlike the game, is not saved, so it is null
     * again after a process restart.
     */
    public void setSelectedMatch(MatchModel selectedMatch) {
        this.selectedMatch = selectedMatch;
    }

    /**
     * Records the server time (seconds) against the local elapsed clock.
     */
    public void setServerDate(long serverDate) {
        this.serverDate = serverDate;
        // Pairing the server time with the local elapsed clock lets getServerDate move it forward
        // without asking the server again.
        this.serverDateElapsed = SystemClock.elapsedRealtime();
    }

    /**
     * The server time now, in seconds; the device clock until the server has sent one.
     */
    public long getServerDate() {
        // Any negative value counts as unset, not only -1.
        if (serverDate < 0) {
            return System.currentTimeMillis() / 1000;
        }
        // Example: the server sent 1,000,000 and 90,500 ms have passed since; integer division
        // gives 90, so the result is 1,000,090. The elapsed time is measured from scratch on every
        // call, so dropped fractions never add up.
        return serverDate + (SystemClock.elapsedRealtime() - serverDateElapsed) / 1000;
    }

    public void addMatchTimerListener(MatchTimerListener listener) {
        // Null and an already registered listener are ignored, so a screen that registers twice
        // still gets one call per tick.
        if (listener != null && !matchTimerListeners.contains(listener)) {
            matchTimerListeners.add(listener);
        }
    }

    public void removeMatchTimerListener(MatchTimerListener listener) {
        // Removing a listener that is not registered does nothing.
        matchTimerListeners.remove(listener);
    }

    /**
     * Starts the one-second tick once; later calls leave the running timer as it is.
     */
    public void startTimer() {
        if (timerRunning) {
            return;
        }
        timerRunning = true;
        // The first tick comes one second after the call, not immediately.
        timerHandler.postDelayed(timerRunnable, 1000);
    }

    /**
     * The checks run soccer, then basketball, then kabaddi. Any other game gets the cricket image,
     * and no game at all gets no_image.
     */
    public int getNoDataImageForGame() {
        GameModel gameModel = getCurrentGame();
        if (gameModel == null) {
            return R.drawable.no_image;
        }
        if (gameModel.isSoccer()) {
            return R.drawable.no_data_soccer;
        }
        if (gameModel.isBasketBall()) {
            return R.drawable.no_data_basketball;
        }
        if (gameModel.isKabaddi()) {
            return R.drawable.no_data_kabaddi;
        }
        return R.drawable.no_data_cricket;
    }

    public SplashPrefs getSplashPrefs() {
        // A new SplashPrefs wrapper is made on every call.
        return new SplashPrefs(this);
    }

    /**
     * Asks for the dynamic splash (request 93); the answer is kept in SplashPrefs.
     */
    public void callGetDynamicSplash() {
        // The application itself is the listener, so the answer comes back to onWebRequestResponse
        // below.
        new WebRequestHelper(this).getDynamicSplash(this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // The base class sees every answer first, including the 401 and 412 answers this method
        // then drops.
        super.onWebRequestResponse(webRequest);
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            return;
        }
        // Only the dynamic splash answer is handled here, and other request ids pass through
        // untouched.
        if (webRequest.getWebRequestId() == WebRequestConstants.ID_DYNAMIC_SPLASH) {
            DynamicSplashResponseModel responsePojo = webRequest.getResponsePojo(DynamicSplashResponseModel.class);
            // An error or unparsable answer leaves the saved splash data as it was.
            if (responsePojo != null && !responsePojo.isError()) {
                getSplashPrefs().updateDynamicSplashData(responsePojo.getData());
            }
        }
    }

    public CustomIconModel getCustomIconModel() {
        // Reads through the inherited user prefs, where AppCustomIconsHelper stores the icons.
        return getUserPrefs().getCustomIconModel();
    }

    public void savePlayingHistoryInPrefs(PlayingHistoryModel playingHistoryModel) {
        // Writes through to the user prefs, and nothing is cached in this object.
        getUserPrefs().savePlayingHistoryModel(playingHistoryModel);
    }

    public List<MatchModel> getLiveMatchesSoccer() {
        return liveMatchesSoccer;
    }

    public List<MatchModel> getUpcomingMatchesSoccer() {
        return upcomingMatchesSoccer;
    }

    public List<MatchModel> getPastMatchesSoccer() {
        return pastMatchesSoccer;
    }

    public List<MatchModel> getMyUpcomingMatchesSoccer() {
        return myUpcomingMatchesSoccer;
    }

    public List<MatchModel> getMyLiveMatchesSoccer() {
        return myLiveMatchesSoccer;
    }

    public List<MatchModel> getMyPastMatchesSoccer() {
        return myPastMatchesSoccer;
    }

    public List<MatchModel> getMyLiveMatchesCricket() {
        return myLiveMatchesCricket;
    }

    public List<MatchModel> getMyPastMatchesCricket() {
        return myPastMatchesCricket;
    }

    public List<MatchModel> getLiveMatchesBasketball() {
        return liveMatchesBasketball;
    }

    public List<MatchModel> getPastMatchesBasketball() {
        return pastMatchesBasketball;
    }

    public List<MatchModel> getMyUpcomingMatchesBasketball() {
        return myUpcomingMatchesBasketball;
    }

    public List<MatchModel> getMyLiveMatchesBasketball() {
        return myLiveMatchesBasketball;
    }

    public List<MatchModel> getMyPastMatchesBasketball() {
        return myPastMatchesBasketball;
    }

    public List<MatchModel> getLiveMatchesKabaddi() {
        return liveMatchesKabaddi;
    }

    public List<MatchModel> getPastMatchesKabaddi() {
        return pastMatchesKabaddi;
    }

    public List<MatchModel> getMyUpcomingMatchesKabaddi() {
        return myUpcomingMatchesKabaddi;
    }

    public List<MatchModel> getMyLiveMatchesKabaddi() {
        return myLiveMatchesKabaddi;
    }

    public List<MatchModel> getMyPastMatchesKabaddi() {
        return myPastMatchesKabaddi;
    }
}
