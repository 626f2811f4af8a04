package com.qihoo.sdk.report.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Upload state: stored values (the local report policy), counters, and the failures of the
 * current upload round, which decide whether it is retried.
 */
public class Network {
    static final String FILE = "QH_SDK_network";

    private static SharedPreferences prefs(Context context) {
        return KeyValueStore.prefs(context, FILE);
    }

    public static void init(Context context) {
        prefs(context);
    }

    public static void put(Context context, String key, Object value) {
        prefs(context).edit().putString(key, String.valueOf(value)).commit();
    }

    public static synchronized void recordCount(Context context, String key) {
        SharedPreferences p = prefs(context);
        p.edit().putLong("count_" + key, p.getLong("count_" + key, 0) + 1).commit();
    }

    /** Starts a new upload round. */
    public static void reset(Context context) {
        prefs(context).edit().remove("count_fail").commit();
    }

    /** True when an upload of this round failed. */
    public static boolean needsRetry(Context context) {
        return prefs(context).getLong("count_fail", 0) > 0;
    }
}
