package com.qihoo.sdk.report.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Configuration set through QHConfig (upload levels, A/B test), kept with the other settings.
 */
public class ConfigStore {
    public static void put(Context context, String key, String value) {
        KeyValueStore.putString(context, key, value);
    }

    public static void remove(Context context, String key) {
        KeyValueStore.prefs(context, KeyValueStore.FILE).edit().remove(key).commit();
    }

    /**
     * A new app key starts without the upload levels and A/B test set for the previous one.
     */
    public static void reset() {
        if (Env.getContext() == null) {
            return;
        }
        SharedPreferences prefs = KeyValueStore.prefs(Env.getContext(), KeyValueStore.FILE);
        SharedPreferences.Editor editor = prefs.edit();
        for (String key : prefs.getAll().keySet()) {
            if (key.startsWith("DataUploadLevel") || key.startsWith("AbTest")) {
                editor.remove(key);
            }
        }
        editor.commit();
    }
}
