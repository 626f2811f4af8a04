package com.qihoo.sdk.report.common;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonHelper {
    /**
     * Appends value to the array under key, creating the array when missing.
     */
    public static void putObject(JSONObject out, String key, JSONObject value) throws JSONException {
        JSONArray array = out.optJSONArray(key);
        if (array == null) {
            array = new JSONArray();
            out.put(key, array);
        }
        array.put(value);
    }

    public static long getLong(JSONObject json, String key, long def) {
        return json.optLong(key, def);
    }
}
