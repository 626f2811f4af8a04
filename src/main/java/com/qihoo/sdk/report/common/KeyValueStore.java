package com.qihoo.sdk.report.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.qihoo.sdk.report.StatAgent.TagType;

/**
 * The SDK's settings in SharedPreferences: user id, tags, upload levels, intervals.
 */
public class KeyValueStore {
    static final String FILE = "QH_SDK_config";

    static SharedPreferences prefs(Context context, String file) {
        return Env.getAppContext(context).getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context, FILE).edit().putString(key, value).commit();
    }

    public static String getString(Context context, String key, String def) {
        return prefs(context, FILE).getString(key, def);
    }

    /**
     * commit writes at once; otherwise the write is applied in the background.
     */
    public static void putLong(String file, Context context, String key, long value, boolean commit) {
        SharedPreferences.Editor editor = prefs(context, file).edit().putLong(key, value);
        if (commit) {
            editor.commit();
        } else {
            editor.apply();
        }
    }

    /**
     * Kept under the tag type's name (i1..i10), the key it has in the header.
     */
    public static void putTag(Context context, String tag, TagType type) {
        putString(context, type.name(), tag);
    }
}
