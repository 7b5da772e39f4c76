/*
 * Hosts the app's main screen: a header with the user's team name and picture, a row of sport tabs
 * built from the server's game list, and bottom tabs that swap pages in one fragment container.
 * The games response picks the current game and shows its sport's Home; each later tab pick does
 * the same through changeGame, keeping My Matches open if it was. A back stack listener keeps the
 * bottom tab highlight matched to the page on top, and the user prefs listener, held only while
 * resumed, refreshes the header.
 */
package com.app.ui.main.dashboard;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.model.GameModel;
import com.app.model.UserModel;
import com.app.model.webresponsemodel.GamesResponseModel;
import com.app.ui.MyApplication;
import com.app.ui.main.dashboard.feeds.FeedsFragment;
import com.app.ui.main.dashboard.more.KnowmoreActivity;
import com.base.BaseFragment;
import com.google.android.material.tabs.TabLayout;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;

import java.util.List;

/**
 * The launcher: signs the user in when prefs hold none (the profile answer is stored by the
 * application), loads the games and shows the chosen sport's Home; My Matches and Feeds go on the
 * back stack above it, so back (and a My Matches page's "join contest") returns to Home. The top
 * bar opens the series and investment leaderboards.
 */
public class DashboardActivityNew extends AppBaseActivity {

    /**
     * Set by a My Matches page before it goes back, so Home comes back on its first (fixture) tab.
     */
    public boolean needShowFirstTab;

    TabLayout tab_sports;
    ImageView iv_profile;
    TextView tv_team_name;
    TextView tv_series_lb;
    TextView tv_invest_lb;
    LinearLayout ll_home;
    LinearLayout ll_my_matches;
    LinearLayout ll_feeds;
    LinearLayout ll_more;
    /**
     * Null until the games response arrives; tab positions index straight into it, since tabs are
     * added in list order.
     */
    List<GameModel> gamesList;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_dashboard_new;
    }

    @Override
    public int getFragmentContainerResourceId(BaseFragment fragment) {
        // Every fragment goes into the same container, whatever page it is.
        return R.id.fl_container;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        tab_sports = findViewById(R.id.tab_sports);
        iv_profile = findViewById(R.id.iv_profile);
        tv_team_name = findViewById(R.id.tv_team_name);
        tv_series_lb = findViewById(R.id.tv_series_lb);
        tv_invest_lb = findViewById(R.id.tv_invest_lb);
        ll_home = findViewById(R.id.ll_home);
        ll_my_matches = findViewById(R.id.ll_my_matches);
        ll_feeds = findViewById(R.id.ll_feeds);
        ll_more = findViewById(R.id.ll_more);
        iv_profile.setOnClickListener(this);
        tv_series_lb.setOnClickListener(this);
        tv_invest_lb.setOnClickListener(this);
        ll_home.setOnClickListener(this);
        ll_my_matches.setOnClickListener(this);
        ll_feeds.setOnClickListener(this);
        ll_more.setOnClickListener(this);
        // Fires on each push or pop, so the highlight follows back presses as well as taps.
        getFm().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                updateBottomTabs();
            }
        });
        // Called once directly because the listener only reacts to changes; with an empty stack
        // this marks Home.
        updateBottomTabs();
        if (getUserModel() == null) {
            callGetProfile();
        }
        // createSportTabs, run from this response, sets the current game that the Home and My
        // Matches choices depend on; while none is set both return null and their taps do nothing.
        getWebRequestHelper().getGames(this);
        MyApplication.getInstance().callGetDynamicSplash();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the removal in onPause so updates only reach a visible screen; setupUserData
        // here also catches changes made while paused.
        getUserPrefs().addListener(this);
        setupUserData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        getUserPrefs().removeListener(this);
    }

    @Override
    public void loggedInUserUpdate(UserModel userModel) {
        super.loggedInUserUpdate(userModel);
        setupUserData();
    }

    private void setupUserData() {
        UserModel userModel = getUserModel();
        // A null user leaves the name empty and passes an empty image url.
        tv_team_name.setText(userModel == null ? "" : userModel.getTeam_name());
        loadImage(this, iv_profile, null, userModel == null ? "" : userModel.getImage(), R.drawable.no_image);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_profile:
                showUserProfileDialog(iv_profile);
                break;
            case R.id.tv_series_lb:
                goToSeriesLeaderBoardActivity();
                break;
            case R.id.tv_invest_lb:
                goToInvestLeaderBoardActivity();
                break;
            case R.id.ll_home:
                showHome();
                break;
            case R.id.ll_my_matches:
                addMyContestFragment();
                break;
            case R.id.ll_feeds:
                // Feeds uses the same changeFragment flags as My Matches, so it also sits on the
                // back stack above Home.
                changeFragment(new FeedsFragment(), true, true, 0, true);
                break;
            case R.id.ll_more:
                // More opens a separate activity instead of a fragment, so no bottom tab changes.
                startActivity(new Intent(this, KnowmoreActivity.class));
                overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
                break;
        }
    }

    /**
     * The current sport's Home, with nothing above it.
     */
    private void showHome() {
        AppBaseFragment fragment = getHomeFragment();
        if (fragment != null) {
            changeFragment(fragment, false, true, 0, true);
        }
    }

    /**
     * The current sport's My Matches, on the back stack above Home.
     */
    public void addMyContestFragment() {
        AppBaseFragment fragment = getMyMatchesFragment();
        if (fragment != null) {
            changeFragment(fragment, true, true, 0, true);
        }
    }

    private AppBaseFragment getHomeFragment() {
        GameModel gameModel = MyApplication.getInstance().getCurrentGame();
        if (gameModel == null) {
            return null;
        }
        // Checked in this order, and any game that is not soccer, basketball or kabaddi gets the
        // cricket page.
        if (gameModel.isSoccer()) {
            return new com.app.ui.main.soccer.dashboard.homenew.HomeFragment();
        }
        if (gameModel.isBasketBall()) {
            return new com.app.ui.main.basketball.dashboard.homenew.HomeFragment();
        }
        if (gameModel.isKabaddi()) {
            return new com.app.ui.main.kabaddi.dashboard.homenew.HomeFragment();
        }
        return new com.app.ui.main.cricket.dashboard.homenew.HomeFragment();
    }

    private AppBaseFragment getMyMatchesFragment() {
        GameModel gameModel = MyApplication.getInstance().getCurrentGame();
        if (gameModel == null) {
            return null;
        }
        // Same order and cricket fallback as getHomeFragment, so both always pick the same sport.
        if (gameModel.isSoccer()) {
            return new com.app.ui.main.soccer.dashboard.mymatches.MyMatchesFragment();
        }
        if (gameModel.isBasketBall()) {
            return new com.app.ui.main.basketball.dashboard.mymatches.MyMatchesFragment();
        }
        if (gameModel.isKabaddi()) {
            return new com.app.ui.main.kabaddi.dashboard.mymatches.MyMatchesFragment();
        }
        return new com.app.ui.main.cricket.dashboard.mymatches.MyMatchesFragment();
    }

    /**
     * The simple class name of the page on the back stack above Home ("" on Home).
     */
    private String getShownPage() {
        int count = getFm().getBackStackEntryCount();
        // Only the top entry is read; deeper entries don't affect the tabs.
        return count == 0 ? "" : getFm().getBackStackEntryAt(count - 1).getName();
    }

    private boolean isMyMatchesShown() {
        // All four sports' pages share the simple name MyMatchesFragment, so this is true
        // whichever sport's page is on top.
        return getShownPage().equals("MyMatchesFragment");
    }

    private void updateBottomTabs() {
        // Home is selected exactly when the stack is empty; a top page that is neither My Matches
        // nor Feeds leaves all three unselected.
        ll_home.setSelected(getShownPage().isEmpty());
        ll_my_matches.setSelected(isMyMatchesShown());
        ll_feeds.setSelected(getShownPage().equals("FeedsFragment"));
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        super.onWebRequestResponse(webRequest);
        // The base class handles the response first; 401 and 412 go no further.
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            return;
        }
        if (webRequest.getWebRequestId() == WebRequestConstants.ID_GET_GAMES) {
            handleGamesResponse(webRequest);
        }
    }

    private void handleGamesResponse(WebRequest webRequest) {
        GamesResponseModel responsePojo = webRequest.getResponsePojo(GamesResponseModel.class);
        if (responsePojo == null || isFinishing()) {
            return;
        }
        if (responsePojo.isError()) {
            showErrorMsg(responsePojo.getMessage());
            return;
        }
        // Replaced wholesale on each games response, then the tabs are rebuilt from it.
        gamesList = responsePojo.getData();
        createSportTabs();
    }

    /**
     * One tab per game, the previously chosen one selected (else the first); picking a tab makes
     * it the current game and shows that sport's Home (or My Matches, when that is open).
     */
    private void createSportTabs() {
        // An empty or missing list leaves the tabs as they were and changeGame is not called.
        if (gamesList == null || gamesList.isEmpty()) {
            return;
        }
        long gameId = MyApplication.getInstance().getPreviousSelectedGameId();
        // Defaults to the first tab when the saved id isn't in the list: with saved id 3 and games
        // 1, 3, 5 the loop picks position 1, with saved id 7 it stays at 0.
        int selectedGamePos = 0;
        for (int pos = 0; pos < gamesList.size(); pos++) {
            if (gamesList.get(pos).getId() == gameId) {
                selectedGamePos = pos;
                break;
            }
        }
        // Listeners come off before the tabs are removed, and the new one is attached only after
        // all tabs are added, so rebuilding never calls changeGame; the explicit call at the end
        // runs it once.
        tab_sports.clearOnTabSelectedListeners();
        tab_sports.removeAllTabs();
        for (int i = 0; i < gamesList.size(); i++) {
            GameModel gameModel = gamesList.get(i);
            View view = LayoutInflater.from(this).inflate(R.layout.include_sport_tab, null);
            ((TextView) view.findViewById(R.id.tv_sport_type)).setText(gameModel.getName());
            loadImage(this, (ImageView) view.findViewById(R.id.iv_sport_type), null, gameModel.getImage(), R.mipmap.ic_launcher_notification, -1);
            // The second argument preselects the saved game's tab as it is added.
            tab_sports.addTab(tab_sports.newTab().setCustomView(view), i == selectedGamePos);
        }
        tab_sports.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                changeGame(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        changeGame(selectedGamePos);
    }

    private void changeGame(int position) {
        MyApplication.getInstance().setCurrentGame(gamesList.get(position));
        // Read before showHome alters the fragments, so it records the page that was on top when
        // the tab was picked.
        boolean myMatchesShown = isMyMatchesShown();
        showHome();
        if (myMatchesShown) {
            // Example: on cricket My Matches, picking the soccer tab shows soccer Home and then
            // soccer My Matches above it.
            addMyContestFragment();
        }
    }
}
