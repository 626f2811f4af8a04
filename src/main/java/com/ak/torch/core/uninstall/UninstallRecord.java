/*
 * Value object for one package record with its keys, notification id and time, converted to and
 * from a flat JSON object whose keys match the field names.
 */
package com.ak.torch.core.uninstall;

import org.json.JSONException;
import org.json.JSONObject;

public final class UninstallRecord {

    public String pkg;

    public String key;

    public String downloadKey;

    public int notificationId;

    public long time;

    public UninstallRecord(String pkg, String key, String downloadKey, int notificationId, long time) {
        this.pkg = pkg;
        this.key = key;
        this.downloadKey = downloadKey;
        this.notificationId = notificationId;
        this.time = time;
    }

    public static UninstallRecord fromJson(JSONObject jsonObject) {
        // Missing keys fall back to empty strings and zeros, so a partial object still yields a
        // record.
        String pkg = jsonObject.optString("pkg");
        String key = jsonObject.optString("key");
        String downloadKey = jsonObject.optString("downloadKey");
        int notificationId = jsonObject.optInt("notificationId");
        long time = jsonObject.optLong("time");
        return new UninstallRecord(pkg, key, downloadKey, notificationId, time);
    }

    public final JSONObject toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        // A null String value removes the key rather than storing it, so a record with null pkg is
        // written without "pkg" and reads back as an empty string.
        jsonObject.put("pkg", pkg);
        jsonObject.put("key", key);
        jsonObject.put("downloadKey", downloadKey);
        jsonObject.put("notificationId", notificationId);
        jsonObject.put("time", time);
        return jsonObject;
    }

}
