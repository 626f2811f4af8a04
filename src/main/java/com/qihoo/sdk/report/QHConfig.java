/*
 * Holds the reporting SDK's configuration as static state. Simple setters and getters keep flags,
 * the channel, user id, location, report mode and session timeout in fields for the rest of the
 * SDK to read. Setters that take a Context and call Env.init forward afterwards to Env or to the
 * persistent ConfigStore. These catch any Throwable and log it, so bad input shows up in the log
 * rather than at the caller. setReportInterval is the exception and throws.
 */
package com.qihoo.sdk.report;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.qihoo.sdk.report.common.CommonUtils;
import com.qihoo.sdk.report.common.ConfigStore;
import com.qihoo.sdk.report.common.Env;
import com.qihoo.sdk.report.common.HeaderBuilder;

/**
 * 360 平台统计信息
 */
public class QHConfig {

    private static boolean debugMode = false;
    private static boolean testMode = false;
    private static boolean crashEnabled = false;

    private static boolean eventTrackEnabled = false;
    private static boolean pageTrackEnabled = false;
    private static boolean sessionTrackEnabled = false;
    private static boolean installTrackEnabled = false;

    private static String channel;//渠道
    @Deprecated
    private static String userTag = "";//用户标签
    private static String userId = "";//用户账号
    /**
     * Bit mask of report modes combined with |; hasReportFlag tests single flags against it.
     */
    private static int reportMode;//上报模式

    private static String latitude;
    private static String longitude;

    private static boolean persistEnabled = false;
    private static int sessionTimeout = 0;

    /**
     * The SDK switch is on by default until setSdkEnabled(false) is called.
     */
    private static boolean sdkEnabled = true;
    /**
     * Stored as 1 or 0 by setReportSwitch; isReportSwitchOn treats only 1 as on, so the default 0
     * means off.
     */
    private static long reportSwitch;

    /**
     * 设置当前设备的经纬度
     *
     * @param latitude 纬度
     * @param longitude 经度
     */
    public static void setLocation(double latitude, double longitude) {
        // Coordinates are kept as their String.valueOf text, so 31.2 becomes "31.2".
        QHConfig.latitude = String.valueOf(latitude);
        QHConfig.longitude = String.valueOf(longitude);
    }

    /**
     * 设置上报模式，多个模式之间可以用"|"连接在一起
     *
     * @param reportModes 上报模式
     */
    public static void setReportMode(int reportModes) {
        QHConfig.reportMode = reportModes;
    }

    /**
     * 初始化配置
     * @param context
     */
    public static void init(Context context) {

        try {
            // A null context only logs a warning, and Env.init is skipped.
            if (context == null) {
                CommonUtils.logWarning("QHConfig", "QHConfig的init方法参数Context对象为空");
                return;
            }

            Env.init(context);

        } catch (Throwable e) {
            CommonUtils.logError("QHConfig", "init", e);
        }

    }

    /**
     * 设置上报时间间隔
     *
     * @param context
     * @param low 上报间隔
     */
    public static void setReportTimeInterval(Context context, long low) {

        try {

            Env.init(context);

            Env.setReportTimeInterval(context, low);

        } catch (Throwable e) {
            CommonUtils.logError("QHConfig", "setReportTimeInterval", e);
        }
    }

    /**
     * 按 L5 级别设置各网络下的上报时间间隔
     *
     * @param context
     * @param low
     * @param mid
     * @param high
     * @param wifi
     */
    public static void setReportTimeIntervals(Context context, long low, long mid, long high, long wifi) {

        try {
            // Delegates with level L5; the target method already catches its own errors.
            setReportTimeIntervals(context, low, mid, high, wifi, StatAgent.UploadLevel.L5);
        } catch (Throwable e) {
            CommonUtils.logError("QHConfig", "setReportTimeInterval", e);
        }
    }

    /**
     * 按指定级别设置各网络下的上报时间间隔
     *
     * @param context
     * @param low
     * @param mid
     * @param high
     * @param wifi
     * @param level 上报级别
     */
    public static void setReportTimeIntervals(Context context, long low, long mid, long high, long wifi, StatAgent.UploadLevel level) {

        try {

            Env.init(context);

            // The four intervals are applied in the order low, mid, high, wifi under the same
            // level; an exception partway leaves the earlier ones applied and is only logged.
            Env.setLowInterval(context, low, level);
            Env.setMidInterval(context, mid, level);
            Env.setHighInterval(context, high, level);
            Env.setWifiInterval(context, wifi, level);
        } catch (Throwable e) {
            CommonUtils.logError("QHConfig", "setReportTimeInterval", e);
        }
    }

    /**
     * 设置某类页面的数据上传级别
     *
     * @param context
     * @param pageType
     * @param level
     */
    public static void setDataUploadLevel(Context context, StatAgent.PageType pageType, StatAgent.UploadLevel level) {

        try {

            Env.init(context);

            // Stored under "DataUploadLevel" followed by the page type's enum name, with the
            // level's name as the value; there is one entry per page type, so a later call for the
            // same type overwrites it.
            ConfigStore.put(context, "DataUploadLevel" + pageType.name(), level.name());

        } catch (Throwable e) {
            CommonUtils.logError("QHConfig", "setReportTimeInterval", e);
        }
    }

    /**
     * 设置APP_KEY
     *
     * @param context
     * @param appkey
     */
    public static void setAppkey(Context context, String appkey) {

        try {

            Env.init(context);

            CommonUtils.setAppKey(appkey);

            ConfigStore.reset();

        } catch (Throwable e) {
            CommonUtils.logError("QHConfig", "setAppkey", e);
        }

    }

    /**
     * 配置AB测试，testCase 为空时清除
     * @param context
     * @param testCase
     * @param testTag
     */
    public static void setAbTest(Context context, String testCase, AbTestTag testTag) {
        try {
            Env.init(context);
            String logMessage;
            // A null or empty testCase removes both stored keys; otherwise both are stored, and
            // testTag must then be non-null because its name() is taken.
            if (TextUtils.isEmpty(testCase)) {
                ConfigStore.remove(context, "AbTestCase");
                ConfigStore.remove(context, "AbTestTag");
                logMessage = "clearAbTest";
            } else {
                ConfigStore.put(context, "AbTestCase", testCase);
                ConfigStore.put(context, "AbTestTag", testTag.name());

                logMessage = "setAbTest:Case=" + testCase + ",Tag=" + testTag;
            }
            CommonUtils.log("QHConfig", logMessage);
            // The header entries are written in both branches, so clearing also passes the empty
            // testCase and the given tag to HeaderBuilder.
            HeaderBuilder.put(CommonUtils.getDeviceId(context), "abt", testCase);
            HeaderBuilder.put(CommonUtils.getDeviceId(context), "ab", testTag);
        } catch (Throwable e) {
            CommonUtils.logError("QHConfig", "", e);
        }
    }

    /**
     * 设置上报开关
     * @param context 上下文参数
     * @param enabled 上报开关参数
     */
    public static void setReportSwitch(Context context, boolean enabled) {
        QHConfig.reportSwitch = enabled? 1:0;
    }

    /**
     * 设置分发渠道
     *
     * @param channel
     */
    public static void setChannel(String channel) {
        QHConfig.channel = channel;
    }

    /**
     * 设置SDK开关状态
     * @param sdkEnabled
     */
    public static void setSdkEnabled(boolean sdkEnabled) {
        QHConfig.sdkEnabled = sdkEnabled;
    }

    /**
     * 判断当前SDK的开关状态
     * @return
     */
    public static boolean isSdkEnabled() {
        return sdkEnabled;
    }

    /**
     * 设置服务器地址
     *
     * @param config 服务器地址配置bean
     */
    public static boolean setServerUrl(ServerConfig config) {
        try {
            if (TextUtils.isEmpty(config.statServerUrl) || !(config.statServerUrl.startsWith("http://") || config.statServerUrl.startsWith("https://")) ||
                    TextUtils.isEmpty(config.akServerUrl) || !(config.akServerUrl.startsWith("http://") || config.akServerUrl.startsWith("https://"))) {
                Log.w("QHStatAgent_Config", "服务器地址格式不正确");
                return false;
            }
            // Paths are appended as is: a base ending in /api yields /api/pstat/plog.php for
            // reports and /api/update/update.php for updates, and akServerUrl gets /ak/.
            Env.reportUrl = config.statServerUrl + "/pstat/plog.php";
            Env.updateUrl = config.statServerUrl + "/update/update.php";
            Env.akUrl = config.akServerUrl + "/ak/";
            return true;
        } catch (Throwable e) {
            // A null config also ends up here, since reading its fields throws; the method then
            // returns false.
            CommonUtils.logError("QHConfig", "setReportTimeInterval", e);
        }
        return false;
    }


    /**
     * 获取上报模式
     * @return int
     */
    public static int getReportMode() {
        return reportMode;
    }

    /**
     * 设置上报间隔
     * @param context 上下问参数
     * @param interval 间隔，必须大于0
     */
    public static void setReportInterval(Context context, long interval) throws Exception {

        // Env.init runs before the check, so it happens even for an interval that is then
        // rejected.
        Env.init(context);

        // Zero or negative intervals throw to the caller instead of being logged.
        if (interval <= 0) {
            throw new Exception("间隔必须大于0");
        }

        Env.setReportInterval(context, interval);
    }


    public static void setDebugMode(Context context,boolean enabled) {
        QHConfig.debugMode = enabled;
    }

    /**
     * 设置用户标签
     *
     * @param tag
     */
    @Deprecated
    public static void setUserTag(String tag) {

        userTag = tag;
    }

    public static void setCrashEnabled(boolean crashEnabled) {
        QHConfig.crashEnabled = crashEnabled;
    }

    @Deprecated
    public static String getUserTag() {
        return userTag;
    }

    public static boolean hasReportFlag(int flag) {
        // Every bit of flag must be set. With reportMode 5 (binary 101), flag 4 gives 5 & 4 = 4
        // and is true, while flag 2 gives 0 and is false; flag 0 is always true.
        return (reportMode & flag) == flag;
    }

    public static boolean isReportSwitchOn(Context context) {
        return reportSwitch == 1;
    }

    /**
     * 设置session的超时时间，最大不超过180，小于0时按0处理
     */
    public static void setSessionTimeout(int second) {
        // Clamped into 0 to 180: 300 becomes 180, -5 becomes 0, and 60 stays 60.
        if (second > 180) {
            second = 180;
        }
        if (second < 0) {
            second = 0;
        }
        sessionTimeout = second;
    }

    public static void setTestMode(Context context, boolean enabled) {
        QHConfig.testMode = enabled;
    }

    public static void setSubProcessName(String subProcessName) {
        Env.setSubProcessName(subProcessName);
    }

    public static void setEventTrackEnabled(boolean eventTrackEnabled) {
        QHConfig.eventTrackEnabled = eventTrackEnabled;
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    public static boolean isTestMode(Context context) {
        return testMode;
    }

    public static String getLatitude() {
        return latitude;
    }

    public static void setPersistEnabled(Context context,boolean persistEnabled) {
        QHConfig.persistEnabled = persistEnabled;
    }

    public static boolean isPersistEnabled(Context context) {
        return persistEnabled;
    }

    public static void setUserId(String userId) {
        QHConfig.userId = userId;
    }

    public static void setPageTrackEnabled(boolean pageTrackEnabled) {
        QHConfig.pageTrackEnabled = pageTrackEnabled;
    }

    public static String getLongitude() {
        return longitude;
    }

    /**
     * 设置缓存目录名称，数据保存在 dirName/sdk/persistence/ 下
     * @param dirName
     */
    public static void setStorageDirectory(String dirName) {
        // Null or empty names only log, leaving the storage directory as it was.
        if (TextUtils.isEmpty(dirName)) {
            CommonUtils.log("QHConfig", "修改数据的存储目录名字失败!");
            return;
        }
        // The fixed suffix is appended to the given name, so cache becomes cache/sdk/persistence/.
        Env.storageDir = dirName + "/sdk/persistence/";
    }

    public static void setSessionTrackEnabled(boolean sessionTrackEnabled) {
        QHConfig.sessionTrackEnabled = sessionTrackEnabled;
    }

    public static String getChannel() {
        return channel;
    }

    public static void setInstallTrackEnabled(boolean installTrackEnabled) {
        QHConfig.installTrackEnabled = installTrackEnabled;
    }

    public static boolean isCrashEnabled() {
        return crashEnabled;
    }

    public static boolean isEventTrackEnabled() {
        return eventTrackEnabled;
    }

    public static boolean isPageTrackEnabled() {
        return pageTrackEnabled;
    }

    public static boolean isSessionTrackEnabled() {
        return sessionTrackEnabled;
    }

    public static boolean isInstallTrackEnabled() {
        return installTrackEnabled;
    }

    public static String getUserId() {
        return userId;
    }

    public static int getSessionTimeout() {
        return sessionTimeout;
    }
}
