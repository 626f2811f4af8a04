package com.qihoo.sdk.report.common;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The record sent instead of data when the device runs out of space.
 */
public class StorageInfo {
    public static JSONObject build(Context context, long free) throws JSONException {
        JSONObject storage = new JSONObject();
        storage.put("free", free);
        storage.put("min", Env.getMinStorageSize());
        storage.put("ts", System.currentTimeMillis());
        JSONObject out = new JSONObject();
        out.put("header", HeaderBuilder.build(context, CommonUtils.getAppId(context), false));
        JsonHelper.putObject(out, "storage", storage);
        return out;
    }
}
