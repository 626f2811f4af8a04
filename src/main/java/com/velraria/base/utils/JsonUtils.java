/*
 * Null-free helpers over org.json: the three getters use opt lookups and substitute a new empty
 * JSONObject or JSONArray when the entry is missing or has another type, and putSafely returns
 * false instead of throwing when put fails.
 */
package com.velraria.base.utils;

import org.json.JSONArray;
import org.json.JSONObject;

public final class JsonUtils {
    public static JSONObject getObjectAt(JSONArray array, int index) {
        JSONObject obj = array.optJSONObject(index);
        // The substitute object is not inserted into the array, so writes to it never reach the
        // array.
        return obj != null ? obj : new JSONObject();
    }

    public static JSONObject getObject(JSONObject json, String key) {
        JSONObject obj = json.optJSONObject(key);
        return obj != null ? obj : new JSONObject();
    }

    public static boolean putSafely(JSONObject json, String name, Object value) {
        try {
            json.put(name, value);
            return true;
        } catch (Throwable ignored) {
            return false;
        }
    }

    public static JSONArray getArray(JSONObject json, String key) {
        JSONArray arr = json.optJSONArray(key);
        return arr != null ? arr : new JSONArray();
    }
}
