package com.qihoo.sdk.report.common;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Process;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.qihoo.sdk.report.QHConfig;
import com.qihoo.sdk.report.StatAgent;
import com.qihoo.sdk.report.StatAgent.UploadLevel;
import com.qihoo.sdk.report.events.EventRecorder;
import com.qihoo.sdk.report.network.NetworkSender;
import com.qihoo.sdk.report.storage.ReportManager;
import com.qihoo.sdk.report.timer.ReportTimer;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.security.MessageDigest;
import java.util.UUID;

/**
 * Logging, ids, the record encoding, and the report policy of the stats SDK.
 */
public class CommonUtils {
    private static String appKey;

    private static boolean debug() {
        return QHConfig.isDebugMode() || StatAgent.isDebugMode();
    }

    public static void log(String tag, String msg) {
        logDebug(tag, msg);
    }

    public static void logDebug(String tag, String msg) {
        if (debug()) {
            Log.d(StatAgent.TAG + "_" + tag, String.valueOf(msg));
        }
    }

    public static void logWarn(String tag, String msg) {
        Log.w(StatAgent.TAG + "_" + tag, String.valueOf(msg));
    }

    public static void logWarning(String tag, String msg) {
        logWarn(tag, msg);
    }

    public static void logError(String tag, String msg) {
        Log.e(StatAgent.TAG + "_" + tag, String.valueOf(msg));
    }

    public static void logError(String tag, String msg, Throwable e) {
        Log.e(StatAgent.TAG + "_" + tag, String.valueOf(msg), e);
    }

    public static void logException(String tag, String msg, Throwable e) {
        logError(tag, msg, e);
    }

    public static String stackTrace(Throwable e) {
        StringWriter w = new StringWriter();
        e.printStackTrace(new PrintWriter(w));
        return w.toString();
    }

    public static String getStackTrace(Throwable e) {
        return stackTrace(e);
    }

    public static boolean isLevelEnabled(int level, int wanted) {
        return level >= wanted;
    }

    public static boolean hasFlag(int flags, int flag) {
        return (flags & flag) == flag;
    }

    /**
     * now uploads at once on the SDK's executor; otherwise the report timer is started.
     */
    public static void startReport(final Context context, boolean now) {
        if (now) {
            EventRecorder.executor.execute(new Runnable() {
                public void run() {
                    uploadAll(context, true);
                }
            });
        } else {
            ReportTimer.getInstance(context).start(0);
        }
    }

    public static void startUpload(Context context, boolean now) {
        if (now) {
            startReport(context, true);
        } else {
            ReportTimer.getInstance(context).triggerUpload();
        }
    }

    public static void stopBackgroundReport(Context context) {
        ReportTimer.getInstance(context).stop();
    }

    /**
     * Sends every stored record; force sends even when the policy does not allow uploads now.
     */
    public static void uploadAll(Context context, boolean force) {
        if (!force && !canUploadNow(context)) {
            return;
        }
        if (!NetworkSender.isInitialized()) {
            NetworkSender.init(context);
        }
        Network.reset(context);
        ReportManager.flush(context);
        NetworkSender.sendPending();
    }

    public static String getAppId(Context context) {
        if (!TextUtils.isEmpty(appKey)) {
            return appKey;
        }
        return context == null ? null : context.getPackageName();
    }

    public static String getAppKey(Context context) {
        return getAppId(context);
    }

    public static void setAppKey(String key) {
        appKey = key;
    }

    /**
     * ANDROID_ID, or a random id kept in the settings when there is none.
     */
    public static String getDeviceId(Context context) {
        String id = null;
        try {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Throwable ignored) {
        }
        if (TextUtils.isEmpty(id)) {
            id = KeyValueStore.getString(context, "device_id", null);
            if (id == null) {
                id = UUID.randomUUID().toString().replace("-", "");
                KeyValueStore.putString(context, "device_id", id);
            }
        }
        return id;
    }

    /** md5 of the device id. */
    public static String getM2(Context context) {
        try {
            return toHexString(MessageDigest.getInstance("MD5").digest(getDeviceId(context).getBytes()));
        } catch (Throwable e) {
            return "";
        }
    }

    public static String getProcessName(Context context) {
        if (!TextUtils.isEmpty(Env.getSubProcessName())) {
            return Env.getSubProcessName();
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo p : am.getRunningAppProcesses()) {
                if (p.pid == Process.myPid()) {
                    return p.processName;
                }
            }
        }
        return context.getPackageName();
    }

    public static String getTopActivityName(Context context) {
        return context instanceof Activity ? ((Activity) context).getLocalClassName() : context.getClass().getName();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** 0 none, 1 wifi, 2/3/4 for 2G/3G/4G mobile networks. */
    static int getNetworkClass(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 1;
        }
        switch (info.getSubtype()) {
            case 1: case 2: case 4: case 7: case 11:
                return 2;
            case 13:
                return 4;
            default:
                return 3;
        }
    }

    /** A record as one line of text. */
    public static String encode(String source) {
        return Base64.encodeToString(source.getBytes(), Base64.NO_WRAP);
    }

    public static String decode(byte[] data) {
        return new String(Base64.decode(data, Base64.NO_WRAP));
    }

    public static String toHexString(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    /** The stored form of a JSON string. */
    public static byte[] toBytes(String json) {
        return toRecordBytes(encode(json));
    }

    /** The stored form of an encoded record. */
    public static byte[] toRecordBytes(String encoded) {
        return encoded.getBytes();
    }

    /** The local report policy: 1 uploads as records come, 0 on the timer. */
    public static int getReportType(Context context) {
        return Integer.parseInt(KeyValueStore.prefs(context, Network.FILE).getString("local_report_policy", "0"));
    }

    /** The report type, or 0 while the report switch keeps everything in the cache. */
    public static int getReportPolicyMode(Context context) {
        return QHConfig.isReportSwitchOn(context) ? 0 : getReportType(context);
    }

    /**
     * Seconds between uploads on the current network, as set through QHConfig; 300 by default.
     */
    public static long getReportInterval(Context context, UploadLevel level) {
        String[] nets = {null, "wifi", "low", "mid", "high"};
        int net = getNetworkClass(context);
        long all = KeyValueStore.prefs(context, KeyValueStore.FILE).getLong("report_interval", 300);
        if (net <= 0 || net >= nets.length) {
            return all;
        }
        return KeyValueStore.prefs(context, KeyValueStore.FILE).getLong("interval_" + nets[net] + "_" + level.name(), all);
    }

    /** Milliseconds. */
    public static long getUploadInterval(Context context, UploadLevel level) {
        return getReportInterval(context, level) * 1000;
    }

    public static boolean canUploadNow(Context context) {
        return QHConfig.isSdkEnabled() && !QHConfig.isReportSwitchOn(context) && isNetworkAvailable(context);
    }
}
