/*
 * Keeps the signed-in user and related models as Gson JSON strings in the prefs_user file. The
 * user is cached in memory after the first read. updateLoggedInUser stores the user and then tells
 * each registered listener; storing null removes the key. The icon, refer-and-earn and
 * playing-history models are read from disk on every call.
 */
package com.preferences;

import android.content.Context;

import com.app.model.CustomIconModel;
import com.app.model.PlayingHistoryModel;
import com.app.model.ReferEarnModel;
import com.app.model.UserModel;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user and the data kept with it, stored as JSON. Listeners hear of every new user
 * and every new custom icon model.
 */
public class UserPrefs extends BasePrefs {

    static final String Prefsname = "prefs_user";
    static final String KEY_LOGGED_IN_USER = "logged_in_user";
    static final String KEY_CUSTOM_ICON = "custom_icon";
    static final String KEY_REFER_EARN = "refer_earn";
    static final String KEY_PLAYING_HISTORY = "playing_history";

    Context context;
    /**
     * In-memory copy. Once it is loaded, getLoggedInUser stops reading the file, so writes to the
     * same key made by another instance are not seen.
     */
    UserModel loggedInUser;
    List<UserPrefsListener> listeners = new ArrayList<>();

    public UserPrefs(Context context) {
        this.context = context;
    }

    @Override
    public String getPrefsName() {
        return Prefsname;
    }

    @Override
    public Context getContext() {
        return context;
    }

    /**
     * A null listener, or one already registered, is skipped, so each listener is called at most
     * once per update.
     */
    public void addListener(UserPrefsListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(UserPrefsListener listener) {
        listeners.remove(listener);
    }

    public UserModel getLoggedInUser() {
        // While nothing is stored, this stays null and the read is tried again on every call.
        if (loggedInUser == null) {
            loggedInUser = readJson(KEY_LOGGED_IN_USER, UserModel.class);
        }
        return loggedInUser;
    }

    public void updateLoggedInUser(UserModel userModel) {
        loggedInUser = userModel;
        writeJson(KEY_LOGGED_IN_USER, userModel);
        // Loops over a copy so a listener can add or remove listeners during its callback without
        // a ConcurrentModificationException.
        for (UserPrefsListener listener : new ArrayList<>(listeners)) {
            listener.loggedInUserUpdate(userModel);
        }
    }

    /**
     * Removes the stored user and sends null to each listener.
     */
    public void clearLoggedInUser() {
        updateLoggedInUser(null);
    }

    public CustomIconModel getCustomIconModel() {
        return readJson(KEY_CUSTOM_ICON, CustomIconModel.class);
    }

    /**
     * Unlike the user, the icon model has no memory cache; listeners get the new value right after
     * it is written.
     */
    public void updateCustomIconModel(CustomIconModel customIconModel) {
        writeJson(KEY_CUSTOM_ICON, customIconModel);
        for (UserPrefsListener listener : new ArrayList<>(listeners)) {
            listener.customIconUpdate(customIconModel);
        }
    }

    public ReferEarnModel getReferEarnModel() {
        return readJson(KEY_REFER_EARN, ReferEarnModel.class);
    }

    public void saveReferEarnModel(ReferEarnModel referEarnModel) {
        writeJson(KEY_REFER_EARN, referEarnModel);
    }

    public PlayingHistoryModel getPlayingHistoryModel() {
        return readJson(KEY_PLAYING_HISTORY, PlayingHistoryModel.class);
    }

    public void savePlayingHistoryModel(PlayingHistoryModel playingHistoryModel) {
        writeJson(KEY_PLAYING_HISTORY, playingHistoryModel);
    }

    private void writeJson(String key, Object value) {
        if (value == null) {
            removeKey(key);
        } else {
            setStringKeyValuePrefs(key, new Gson().toJson(value));
        }
    }

    private <T> T readJson(String key, Class<T> tClass) {
        String json = getStringKeyValuePrefs(key);
        // An absent key reads as "", which fails isValidString, and so does a stored "null"; both
        // give null.
        if (!isValidString(json)) {
            return null;
        }
        try {
            // A stored value that is not valid JSON gives null instead of throwing.
            return new Gson().fromJson(json, tClass);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    public interface UserPrefsListener {
        void loggedInUserUpdate(UserModel userModel);

        void customIconUpdate(CustomIconModel customIconModel);
    }
}
