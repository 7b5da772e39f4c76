/*
 * Stores one DynamicSplashData object as a Gson JSON string in the "prefs_splash" store that
 * BasePrefs reads and writes, and stores its updatedAt value as a separate long that
 * getSplashUpdatedAt can return without parsing the JSON.
 */
package com.app.preferences;

import android.content.Context;

import com.app.model.DynamicSplashData;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.preferences.BasePrefs;

public class SplashPrefs extends BasePrefs {
    static String KEY_SPLASH_UPDATED_AT = "splash_updated_at";
    static String KEY_SPLASH_DATA = "splash_data";
    Context context;
    final static String Prefsname = "prefs_splash";

    @Override
    public String getPrefsName() {
        return Prefsname;
    }

    public SplashPrefs(Context context) {
        this.context = context;
    }

    @Override
    public Context getContext() {
        return this.context;
    }

    public long getSplashUpdatedAt() {
        // A result of -1 means no timestamp has been stored under this key.
        return getLongKeyValuePrefs(KEY_SPLASH_UPDATED_AT, -1L);
    }


    public void updateDynamicSplashData(DynamicSplashData dynamicSplashData) {
        // A null argument leaves both stored values as they were rather than clearing them.
        if (dynamicSplashData == null) {
            return;
        }

        Gson gson = new Gson();
        String json = gson.toJson(dynamicSplashData);

        setStringKeyValuePrefs(KEY_SPLASH_DATA, json);
        setLongKeyValuePrefs(KEY_SPLASH_UPDATED_AT, dynamicSplashData.getUpdatedAt());
    }

    public DynamicSplashData getDynamicSplashData() {
        DynamicSplashData dynamicSplashData = null;

        // Malformed JSON is swallowed, so callers get null both when nothing is stored and when
        // the stored text cannot be parsed.
        try {
            String jsonStr = getStringKeyValuePrefs(KEY_SPLASH_DATA);

            if (isValidString(jsonStr)) {
                Gson gson = new Gson();
                dynamicSplashData = gson.fromJson(jsonStr, DynamicSplashData.class);
            }
        } catch (JsonSyntaxException e) {
            //do nothing
        }

        return dynamicSplashData;
    }
}
