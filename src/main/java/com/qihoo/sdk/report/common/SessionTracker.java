package com.qihoo.sdk.report.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.qihoo.sdk.report.QHConfig;
import com.qihoo.sdk.report.storage.ReportManager;

import org.json.JSONObject;

/**
 * Sessions: a resume after more than the session timeout in the background starts a new one;
 * a session left in the background that long is closed with a terminate record.
 */
public class SessionTracker {
    private static final String FILE = "QH_SDK_sessionID";

    private static SharedPreferences prefs(Context context) {
        return KeyValueStore.prefs(context, FILE);
    }

    /** Milliseconds; QHConfig's timeout in seconds, 30 s when unset. */
    private static long timeout() {
        return (QHConfig.getSessionTimeout() > 0 ? QHConfig.getSessionTimeout() : 30) * 1000L;
    }

    /**
     * Closes the session when the app has been paused longer than the timeout.
     */
    public static synchronized void checkSession(Context context, long resumeTime) {
        SharedPreferences p = prefs(context);
        long paused = p.getLong("session_last_onpause_time", 0);
        String sid = p.getString("sid", null);
        if (sid == null || paused <= 0 || System.currentTimeMillis() - paused <= timeout()) {
            return;
        }
        terminate(context, sid, p.getLong("start", resumeTime), paused, p.getLong("duration", 0));
        p.edit().remove("sid").remove("duration").commit();
    }

    /** Stores the terminate record of a session that has ended. */
    private static void terminate(Context context, String sid, long start, long paused, long duration) {
        try {
            JSONObject end = new JSONObject();
            end.put("sid", sid);
            end.put("start", start);
            end.put("end", paused);
            end.put("duration", duration);
            ReportManager.sendTerminate(context, end);
        } catch (Throwable e) {
            CommonUtils.logError("Session", "", e);
        }
    }

    public static synchronized String getSessionId(Context context) {
        String sid = prefs(context).getString("sid", null);
        if (sid == null) {
            isNewSession(context, System.currentTimeMillis());
            sid = prefs(context).getString("sid", null);
        }
        return sid;
    }

    /** Adds the page's time to the session. */
    public static synchronized void recordActivity(Context context, String name, long elapsed, long pauseTime) {
        SharedPreferences p = prefs(context);
        p.edit().putLong("duration", p.getLong("duration", 0) + elapsed).putString("last_activity", name).commit();
    }

    public static synchronized void onPause(Context context, long pauseTime) {
        prefs(context).edit().putLong("last_pause", pauseTime).commit();
    }

    /**
     * True, with a new session id, when there is none or the last pause is older than the timeout;
     * the session it replaces is closed.
     */
    public static synchronized Boolean isNewSession(Context context, long ts) {
        SharedPreferences p = prefs(context);
        long lastPause = p.getLong("last_pause", 0);
        String old = p.getString("sid", null);
        if (old != null && (lastPause == 0 || ts - lastPause <= timeout())) {
            return false;
        }
        if (old != null) {
            terminate(context, old, p.getLong("start", lastPause), lastPause, p.getLong("duration", 0));
        }
        String sid = Long.toHexString(ts) + Integer.toHexString(CommonUtils.getDeviceId(context).hashCode());
        p.edit().putString("sid", sid).putLong("start", ts).putLong("duration", 0).remove("last_pause").commit();
        return true;
    }
}
