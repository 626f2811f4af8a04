package com.qihoo.sdk.report.common;

import android.content.Context;

import com.qihoo.sdk.report.AbTestTag;
import com.qihoo.sdk.report.social.SocialEvent;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the JSON of each kind of record.
 */
public class JsonBuilder {
    public static JSONObject buildSocialEvent(SocialEvent event) throws JSONException {
        JSONObject json = new JSONObject(event);
        json.put("ts", System.currentTimeMillis());
        return json;
    }

    /**
     * {id, label, type, ts, value:{map}, dc, ab}; null fields are left out.
     */
    public static JSONObject buildEvent(Context context, String id, String label, HashMap<String, String> map,
                                        int type, String dc, AbTestTag ab, long ts) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("id", id);
        json.put("label", label);
        json.put("type", type);
        json.put("ts", ts);
        if (map != null) {
            json.put("value", new JSONObject(map));
        }
        json.put("dc", dc);
        json.put("ab", ab == null ? null : ab.name());
        return json;
    }

    /**
     * {activities, start, end, duration, referer, ext:{depths}, dc, ab}.
     */
    public static JSONObject buildPageEvent(String name, long start, long end, long duration, String referer,
                                            JSONObject ext, int depth, String dc, AbTestTag ab) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("activities", name);
        json.put("start", start);
        json.put("end", end);
        json.put("duration", duration);
        json.put("referer", referer);
        if (depth > 0) {
            ext = ext == null ? new JSONObject() : ext;
            ext.put("depths", depth);
        }
        json.put("ext", ext);
        json.put("dc", dc);
        json.put("ab", ab == null ? null : ab.name());
        return json;
    }

    public static JSONObject buildError(String error, Context context, String app) {
        JSONObject json = new JSONObject();
        try {
            json.put("error", error);
            json.put("app", app);
            json.put("ts", System.currentTimeMillis());
        } catch (JSONException e) {
            CommonUtils.logError("QHJson", "", e);
        }
        return json;
    }
}
