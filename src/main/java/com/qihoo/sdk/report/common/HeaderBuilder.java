package com.qihoo.sdk.report.common;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.qihoo.sdk.report.QHConfig;
import com.qihoo.sdk.report.StatAgent;
import com.qihoo.sdk.report.StatAgent.TagType;

import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The header every record carries: device, app and user fields. Values set at run time
 * (user id, tags, channel, A/B test) are kept and added to every header built after.
 */
public class HeaderBuilder {
    private static final Map<String, Object> values = new ConcurrentHashMap<String, Object>();

    public static JSONObject build(Context context, String tag, boolean full) throws JSONException {
        JSONObject h = new JSONObject();
        h.put("appid", tag);
        h.put("vn", Env.getAppVersion());
        h.put("bo", Build.BOARD);
        h.put("br", Build.BRAND);
        h.put("co", Locale.getDefault().getCountry());
        h.put("cp", Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "");
        h.put("im", CommonUtils.getDeviceId(context));
        h.put("u", KeyValueStore.getString(context, "uid", QHConfig.getUserId()));
        h.put("la", Locale.getDefault().getLanguage());
        h.put("lt", QHConfig.getLatitude());
        h.put("lo", QHConfig.getLongitude());
        h.put("m2", CommonUtils.getM2(context));
        h.put("mf", Build.MANUFACTURER);
        h.put("mo", Build.MODEL);
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        h.put("op", tm == null ? null : tm.getNetworkOperator());
        h.put("tag", KeyValueStore.getString(context, "tag", QHConfig.getUserTag()));
        h.put("ch", StatAgent.getChannel(context) != null ? StatAgent.getChannel(context) : QHConfig.getChannel());
        h.put("abt", KeyValueStore.getString(context, "AbTestCase", null));
        h.put("ab", KeyValueStore.getString(context, "AbTestTag", null));
        for (TagType t : TagType.values()) {
            h.put(t.name(), KeyValueStore.getString(context, t.name(), null));
        }
        for (Map.Entry<String, Object> e : values.entrySet()) {
            h.put(e.getKey(), e.getValue());
        }
        if (full) {
            h.put("os", Build.VERSION.RELEASE);
            h.put("sr", context.getResources().getDisplayMetrics().widthPixels + "*" + context.getResources().getDisplayMetrics().heightPixels);
        }
        return h;
    }

    /**
     * The client's full description, sent once per new session.
     */
    public static JSONObject buildClientData(Context context, String appKey, boolean full) {
        JSONObject h = new JSONObject();
        try {
            h = build(context, CommonUtils.getAppId(context), true);
            h.put("appkey", appKey);
            h.put("sv", StatAgent.VERSION);
        } catch (JSONException e) {
            CommonUtils.logError("QHHeader", "", e);
        }
        return h;
    }

    /**
     * Same fields with the same values; the record types do not matter.
     */
    public static boolean isSameHeader(JSONObject a, long aType, JSONObject b, long bType) {
        if (a.length() != b.length()) {
            return false;
        }
        for (Iterator<String> keys = a.keys(); keys.hasNext(); ) {
            String k = keys.next();
            if (!String.valueOf(a.opt(k)).equals(String.valueOf(b.opt(k)))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Sets a header field of this device; a null value removes it.
     */
    public static void put(String deviceId, String key, Object value) {
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value.toString());
        }
    }

    public static void update(Context context, String appKey, String key, String value) {
        put(CommonUtils.getDeviceId(context), key, value);
    }

    public static void setExtraTag(Context context, String tag, TagType type, Object value) {
        put(CommonUtils.getDeviceId(context), type.name(), tag);
    }
}
