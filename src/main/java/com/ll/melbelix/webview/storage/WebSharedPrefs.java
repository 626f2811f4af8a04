package com.ll.melbelix.webview.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.ll.melbelix.App;

/**
 * The SharedPreferences file that H5 pages read and write through the JS bridge.
 */
public class WebSharedPrefs {
    private static SharedPreferences prefs() {
        return App.getAppContext().getSharedPreferences("web_shared_prefs", Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        return prefs().getString(key, "");
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }
}
