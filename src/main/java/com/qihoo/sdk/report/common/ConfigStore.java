package com.qihoo.sdk.report.common;

import android.content.Context;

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
     * A new app key starts from a clean configuration.
     */
    public static void reset() {
        if (Env.getContext() != null) {
            KeyValueStore.prefs(Env.getContext(), KeyValueStore.FILE).edit().clear().commit();
        }
    }
}
