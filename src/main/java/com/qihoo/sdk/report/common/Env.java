package com.qihoo.sdk.report.common;

import android.content.Context;

import com.qihoo.sdk.report.QHConfig;
import com.qihoo.sdk.report.StatAgent.UploadLevel;

/**
 * The SDK's environment: the application context, server URLs, limits and intervals.
 * The stats server's base comes from the system property qihoo.server.
 */
public class Env {
    public static int dcsdkErrorCount;
    public static String reportUrl = server() + "/pstat/plog.php";
    public static String updateUrl = server() + "/update/update.php";
    public static String akUrl = server() + "/ak/";
    public static String storageDir = "qhstat/sdk/persistence/";
    private static Context context;
    private static String lastVersion = "";
    private static String subProcessName;

    private static String server() {
        return System.getProperty("qihoo.server", "http://127.0.0.1");
    }

    public static void init(Context c) {
        if (c != null) {
            context = c.getApplicationContext() != null ? c.getApplicationContext() : c;
        }
    }

    /**
     * Remembers the version of the last run, then stores this run's.
     */
    public static void postInit(Context c) {
        lastVersion = KeyValueStore.getString(c, "app_version", getAppVersion());
        KeyValueStore.putString(c, "app_version", getAppVersion());
    }

    public static Context getContext() {
        return context;
    }

    public static Context getAppContext(Context c) {
        if (c == null) {
            return context;
        }
        if (context == null) {
            init(c);
        }
        return c.getApplicationContext() != null ? c.getApplicationContext() : c;
    }

    public static int getLogLevel(Context c) {
        return 0;
    }

    public static int getErrorFlags(Context c) {
        return 0;
    }

    public static long getMinStorageSize() {
        return 1024 * 1024;
    }

    public static long getMaxRecordSize() {
        return 100 * 1024;
    }

    public static long getMaxFileSize() {
        return 5 * 1024 * 1024;
    }

    public static Switches getSwitches(Context c) {
        return new Switches();
    }

    public static String getAppVersion() {
        try {
            String vn = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return vn == null ? "" : vn;
        } catch (Throwable e) {
            return "";
        }
    }

    public static String getLastVersion() {
        return lastVersion;
    }

    public static boolean shouldReport(Context c, String type) {
        return QHConfig.isSdkEnabled();
    }

    public static String getFilePath(Context c, String name) {
        return FileUtils.getDataDir(c) + name;
    }

    /** Seconds. */
    public static long getTickTolerance(Context c) {
        return 30;
    }

    /** Milliseconds between two survival reports. */
    public static long getSurvivalInterval(Context c) {
        return 6 * 3600 * 1000L;
    }

    public static void setReportTimeInterval(Context c, long low) {
        setLowInterval(c, low, UploadLevel.L5);
    }

    public static void setLowInterval(Context c, long value, UploadLevel level) {
        setInterval(c, "low", value, level);
    }

    public static void setMidInterval(Context c, long value, UploadLevel level) {
        setInterval(c, "mid", value, level);
    }

    public static void setHighInterval(Context c, long value, UploadLevel level) {
        setInterval(c, "high", value, level);
    }

    public static void setWifiInterval(Context c, long value, UploadLevel level) {
        setInterval(c, "wifi", value, level);
    }

    public static void setReportInterval(Context c, long interval) {
        KeyValueStore.putLong(KeyValueStore.FILE, c, "report_interval", interval, true);
    }

    private static void setInterval(Context c, String net, long value, UploadLevel level) {
        KeyValueStore.putLong(KeyValueStore.FILE, c, "interval_" + net + "_" + level.name(), value, true);
    }

    public static void setSubProcessName(String name) {
        subProcessName = name;
    }

    static String getSubProcessName() {
        return subProcessName;
    }

    /**
     * Numbered data switches (11 pages, 16 push, 17 social); all follow the SDK switch.
     */
    public static class Switches {
        public boolean isEnabled(int which) {
            return QHConfig.isSdkEnabled();
        }
    }
}
