/*
 * Base for preference stores: each call looks up the subclass's named private SharedPreferences
 * file through its context and reads or writes one typed key.
 */
package com.preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Typed access to one SharedPreferences file; subclasses name the file and give the context.
 */
public abstract class BasePrefs {

    public abstract String getPrefsName();

    public abstract Context getContext();

    private SharedPreferences getPrefs() {
        return getContext().getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE);
    }

    /**
     * Example: null, "", "  " and "NULL" all give false, while "abc" gives true.
     */
    public boolean isValidString(String data) {
        return data != null && !data.trim().isEmpty() && !data.equalsIgnoreCase("null");
    }

    /**
     * Returns "" when the key is absent, so callers test the result with isValidString.
     */
    public String getStringKeyValuePrefs(String key) {
        return getPrefs().getString(key, "");
    }

    /**
     * apply updates memory at once and writes to disk in the background, so a failed write is not
     * reported to the caller.
     */
    public void setStringKeyValuePrefs(String key, String value) {
        getPrefs().edit().putString(key, value).apply();
    }

    public long getLongKeyValuePrefs(String key, long defaultValue) {
        return getPrefs().getLong(key, defaultValue);
    }

    public void setLongKeyValuePrefs(String key, long value) {
        getPrefs().edit().putLong(key, value).apply();
    }

    public void removeKey(String key) {
        getPrefs().edit().remove(key).apply();
    }
}
