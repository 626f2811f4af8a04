package com.melbelix.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ll.melbelix.App;

/**
 * SharedPreferences wrapper. Calls without a group use the app's default file; the group
 * variants use a file named after the group.
 */
public class Preferences {
    private static final String DEFAULT_FILE = "melbelix_prefs";
    private static volatile Preferences instance;

    public static Preferences getInstance() {
        if (instance == null) {
            synchronized (Preferences.class) {
                if (instance == null) {
                    instance = new Preferences();
                }
            }
        }
        return instance;
    }

    private SharedPreferences prefs(String group) {
        return App.getAppContext().getSharedPreferences(group, Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return getString(key, null);
    }

    public String getString(String key, String def) {
        return prefs(DEFAULT_FILE).getString(key, def);
    }

    public void putString(String key, String value) {
        prefs(DEFAULT_FILE).edit().putString(key, value).apply();
    }

    public void setString(String key, String value) {
        putString(key, value);
    }

    public int getInt(String key, int def) {
        return getInt(DEFAULT_FILE, key, def);
    }

    public int getInt(String group, String key, int def) {
        return prefs(group).getInt(key, def);
    }

    public void putInt(String key, int value) {
        putInt(DEFAULT_FILE, key, value);
    }

    public void putInt(String group, String key, int value) {
        prefs(group).edit().putInt(key, value).apply();
    }

    public void setInt(String key, int value) {
        putInt(key, value);
    }

    public boolean getBoolean(String key, boolean def) {
        return prefs(DEFAULT_FILE).getBoolean(key, def);
    }

    public void putBoolean(String key, boolean value) {
        prefs(DEFAULT_FILE).edit().putBoolean(key, value).apply();
    }
}
