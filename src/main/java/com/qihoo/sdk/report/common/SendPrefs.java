package com.qihoo.sdk.report.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateUtils;

/**
 * When things were last done (started, sent, merged), as milliseconds under each key.
 */
public class SendPrefs {
    public enum Key {
        StartDate, LastSendDate, SurvivalSendDate, SurvivalSendTime
    }

    private static SharedPreferences prefs(Context context) {
        return KeyValueStore.prefs(context, "QH_SDK_send");
    }

    public static void markDate(Context context, String key) {
        prefs(context).edit().putLong(key, System.currentTimeMillis()).commit();
    }

    public static boolean isMarked(Context context, String key) {
        return prefs(context).contains(key);
    }

    public static boolean hasSentToday(Context context, String key) {
        return isMarked(context, key) && DateUtils.isToday(prefs(context).getLong(key, 0));
    }

    /**
     * True when nothing is marked yet or interval ms have passed since the mark.
     */
    public static boolean isIntervalReached(Context context, String key, long interval) {
        return Math.abs(System.currentTimeMillis() - prefs(context).getLong(key, 0)) >= interval;
    }

    public static boolean isMergeDue(Context context, String level, long interval) {
        return isIntervalReached(context, "merge_" + level, interval);
    }

    public static void markMerged(Context context, String level) {
        markDate(context, "merge_" + level);
    }
}
