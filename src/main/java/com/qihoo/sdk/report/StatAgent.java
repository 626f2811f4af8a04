/*
 * Static front door of an analytics library: apps call it to initialise, to report events, push
 * and download events, page and activity durations, errors, tags, user id and channel, and to
 * force uploads. Most public methods catch and log every Throwable. Most also move their real work
 * into the onReady of a WaitForIdTask handed to the shared executor, so callers return at once.
 * Activity timing flows from onResumeSession, which stores resume times in static fields, to
 * onPause, then recordPageDuration and reportPageDuration, which builds a JSON record for
 * ReportManager. Manual page timing uses separate fields written by onPageStart and read by
 * onPageEnd.
 */
package com.qihoo.sdk.report;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;

import com.qihoo.sdk.report.cache.CacheFlusher;
import com.qihoo.sdk.report.events.EventRecorder;
import com.qihoo.sdk.report.common.CommonUtils;
import com.qihoo.sdk.report.common.Config;
import com.qihoo.sdk.report.common.Dispatcher;
import com.qihoo.sdk.report.common.Env;
import com.qihoo.sdk.report.common.HeaderBuilder;
import com.qihoo.sdk.report.common.JsonBuilder;
import com.qihoo.sdk.report.common.KeyValueStore;
import com.qihoo.sdk.report.common.Network;
import com.qihoo.sdk.report.common.SendPrefs;
import com.qihoo.sdk.report.common.SessionTracker;
import com.qihoo.sdk.report.social.SocialEvent;
import com.qihoo.sdk.report.network.NetworkSender;
import com.qihoo.sdk.report.network.SurvivalService;
import com.qihoo.sdk.report.storage.ReportManager;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;

import org.json.JSONArray;
import org.json.JSONObject;

public class StatAgent {
    public static final String VERSION = "2.4.19";
    public static final String TAG = "QHStatAgent";
    /**
     * Same executor instance EventRecorder uses, so tasks queued here and events recorded there
     * share one queue.
     */
    static ExecutorService executor = EventRecorder.executor;
    private static boolean enabled = true;
    /**
     * Wall-clock milliseconds of the last resume. It stays 0 until the first resume, and onPause
     * records nothing while it is zero or less. It is also passed to every
     * SessionTracker.checkSession call.
     */
    private static long resumeTime;
    /**
     * elapsedRealtime of the last resume. Activity duration is current elapsed time minus this
     * value: resumed at 10000 and paused at 14500 gives 4500 ms.
     */
    private static long resumeElapsed;
    /**
     * Single slot written by onPageStart and read by onPageEnd, so a second onPageStart before the
     * matching end overwrites the first page's name and start times.
     */
    private static String currentPage;
    private static long pageStartElapsed;
    private static long pageStartTime;
    /**
     * Set by setChannel and returned by getChannel; null until setChannel runs.
     */
    private static String channel;
    /**
     * Name given to the latest onResumeSession; the parameterless onPause reports under this name.
     */
    private static String currentActivity;
    private static Dispatcher dispatcher;
    /**
     * Set at the end of init even when init's body threw, so a failed init is not attempted again.
     */
    private static boolean initialized = false;
    /**
     * When false, recordPageDuration still updates SessionTracker but skips reportPageDuration.
     */
    private static boolean activityDurationTracking = true;
    private static boolean debugMode = false;
    /**
     * Becomes true at the first callback resume. onActivityPaused uses it to spot an activity that
     * was already resumed before the callbacks were registered.
     */
    private static boolean resumedByCallback = false;
    /**
     * Re-entry guard around the immediate report in startListener's start().
     */
    private static boolean reporting = false;
    /**
     * Once true, the manual onResume overloads return early and the public onPause does nothing,
     * so each resume and pause is recorded only through the lifecycle callbacks.
     */
    private static boolean callbacksRegistered = false;
    private static boolean survivalRegistered = false;
    /**
     * Set to true by reportClientData when the network is down; startListener's start() reads it
     * to run an immediate report.
     */
    private static boolean reportImmediately = false;
    /**
     * Returned by getInstance; every other member is static, so this object carries no state of
     * its own.
     */
    private static StatAgent instance = new StatAgent();

    private StatAgent() {
    }

    public static StatAgent getInstance() {
        return instance;
    }

    /**
     * Registers lifecycle callbacks at most once per process; a null application or a second call
     * returns without doing anything. The SDK_INT check matches API 14, where
     * registerActivityLifecycleCallbacks first appeared. Only the resume and pause callbacks do
     * any work.
     */
    public static void registerActivityCallbacks(final Application application) {
        try {
            CommonUtils.logDebug("registerActivity", "init");
            if (application == null) {
                return;
            }
            if (callbacksRegistered) {
                return;
            }
            callbacksRegistered = true;
            if (Build.VERSION.SDK_INT >= 14) {
                application.registerActivityLifecycleCallbacks(
                        new Application.ActivityLifecycleCallbacks() {
                            // Elapsed time when the callback object was built. It serves as the
                            // resume time of an activity that was already on screen at
                            // registration.
                            final long registerTime = SystemClock.elapsedRealtime();

                            @Override
                            public void onActivityStopped(Activity activity) {
                            }

                            @Override
                            public void onActivityStarted(Activity activity) {
                            }

                            @Override
                            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                            }

                            @Override
                            public void onActivityResumed(Activity activity) {
                                try {
                                    // Set before anything else, so later pauses no longer backfill
                                    // a resume from registerTime.
                                    resumedByCallback = true;
                                    String str = activity.getLocalClassName();
                                    CommonUtils.logDebug("registerActivity", "onActivityResumed:" + str);
                                    Context applicationContext = Env.getAppContext(activity);
                                    StatAgent.onResumeSession(applicationContext, str, SystemClock.elapsedRealtime());
                                } catch (Throwable e) {
                                    CommonUtils.logError(TAG, "onActivityResumed", e);
                                }

                            }

                            @Override
                            public void onActivityPaused(Activity activity) {
                                try {
                                    Context applicationContext = Env.getAppContext(activity);
                                    String str = activity.getLocalClassName();
                                    long e = SystemClock.elapsedRealtime();
                                    CommonUtils.logDebug("registerActivity", "onActivityPaused:" + str);
                                    // A pause with no callback resume seen means the activity
                                    // resumed before registration. A resume at registerTime is
                                    // recorded first. onResumeSession sets resumeElapsed
                                    // synchronously, so the subtraction below already sees it:
                                    // registered at 2000 and paused at 9000 gives 7000 ms.
                                    if (!resumedByCallback) {
                                        //如果当前activity不是调用了onResume
                                        StatAgent.onResumeSession(applicationContext, str, this.registerTime);
                                        CommonUtils.logDebug("registerActivity", "是在onResume之后调用的初始化。需要补上onResume(" + registerTime + "),使用时长为:" + (e - registerTime));
                                    }
                                    // Duration is current elapsed time minus resumeElapsed; the
                                    // pause wall time is captured here on the main thread rather
                                    // than in the deferred task.
                                    StatAgent.onPause(applicationContext, str, System.currentTimeMillis(), e - StatAgent.resumeElapsed);
                                } catch (Throwable e) {
                                    CommonUtils.logError(TAG, "onActivityPaused", e);
                                }

                            }

                            @Override
                            public void onActivityDestroyed(Activity activity) {
                            }

                            @Override
                            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                            }
                        });
            }
        } catch (Throwable e) {
            CommonUtils.logError(TAG, "registerActivity", e);
        }
    }

    /**
     * 在调用任何接口前，请务必调用该函数对sdk进行初始化<br>
     */
    public static synchronized void init(Context context) {
        // Synchronized, so concurrent first calls run the body once; every later call returns
        // here.
        if (initialized) {
            return;
        }
        Context applicationContext;
        try {
            // Prefers the application context so static state does not hold an Activity; falls
            // back to the given context if the lookup throws.
            applicationContext = context.getApplicationContext();
        } catch (Throwable e) {
            applicationContext = context;
        }
        try {
            // Env.init runs synchronously on the caller's thread; network setup, the connectivity
            // listener and Env.postInit are deferred to the executor.
            Env.init(applicationContext);

            final Context appContext = applicationContext;
            WaitForIdTask task = new WaitForIdTask(false) {
                @Override
                public void onReady() {
                    try {
                        Context c = appContext;
                        Network.init(c);
                        NetworkSender.init(c);
                        startListener(c);
                        Env.postInit(c);
                        // The local cache is flushed at startup only while the report switch is
                        // off.
                        if (!QHConfig.isReportSwitchOn(context)) {
                            CacheFlusher.flush(appContext);
                        }

                    } catch (Throwable ignored) {
                    }
                }

            };
            executor.execute(task);

        } catch (Throwable e) {
            // When Env's error flags include 2, the init failure is also sent as a dcsdk error
            // through onError, besides being logged.
            if (CommonUtils.hasFlag(Env.getErrorFlags(context), 2)) {
                onError(context, CommonUtils.getStackTrace(e), "dcsdk");
            }
            CommonUtils.logError(TAG, "", e);
        }
        // Reached after success and after a caught failure alike.
        initialized = true;
    }

    /**
     * 监听网络数据状态
     *
     * @param context
     */
    public static void checkBackgroundDataInterval(final Context context) {
        // Registers one connectivity listener that decides, on screen-on or a network change,
        // whether to start SurvivalService.
        try {
            final Context c = Env.getAppContext(context);
            CommonUtils.logDebug("survivalFeedback", "registed=" + survivalRegistered);
            if (survivalRegistered) {
                return;
            }
            // survivalRegistered is set only after registerListener returns, so if registration
            // throws, a later call tries again.
            Config.registerListener(c, new Config.NetworkListener() {
                @Override
                public void onScreenOff(boolean available, int netClass) {
                }

                @Override
                public void onScreenOn(boolean networkAvailable, int networkClass) {
                    CommonUtils.logDebug("survivalFeedback", "onScreenOn:networkIsAvailable=" + networkAvailable + ",networkClass=" + networkClass);
                    checkSurvivalFeedback(networkAvailable, networkClass);
                }

                @Override
                public void onConnectivityChanged(boolean networkAvailable, int networkClass) {
                    //某条网络变化
                    CommonUtils.logDebug("survivalFeedback", "onConnectivityChanged:networkIsAvailable=" + networkAvailable + ",networkClass=" + networkClass);
                    checkSurvivalFeedback(networkAvailable, networkClass);
                }

                //公用代码
                private void checkSurvivalFeedback(boolean networkAvailable, int networkClass) {
                    CommonUtils.logDebug("survivalFeedback", "当前网络名称：" + networkClass + ",networkIsAvailable:" + networkAvailable);
                    try {
                        // Session bookkeeping runs on every network event, before any of the early
                        // returns below.
                        SessionTracker.checkSession(c, resumeTime);
                        if (QHConfig.isReportSwitchOn(c)) {
                            return;
                        }

                        if (QHConfig.isTestMode(c)) {
                            CommonUtils.logDebug("survivalFeedback", "当前开启了调试模式");
                            startSurvivalService(c);
                            return;
                        }
                        if (networkClass == -101) {
                            if (checkBackgroundDataIsSend(c)) {
                                return;
                            }
                            startSurvivalService(c);
                            return;
                        }

                        if (checkSurvivalSendInterval(c)) {
                            startSurvivalService(c);
                            return;
                        }

                        if (checkBackgroundDataIsSend(c)) {
                            return;
                        }
                        startSurvivalService(c);
                    } catch (Throwable e) {
                        CommonUtils.logError(TAG, "", e);
                    }
                }
            });
            survivalRegistered = true;
        } catch (Throwable e) {
            CommonUtils.logError(TAG, "checkBackgroundDataInterval", e);
        }
    }

    /**
     * 设置默认上报策略<br>
     *
     * @param context
     * @param policy  策略类型，取值为0或1<br>
     */
    @SuppressLint("InlinedApi")
    public static void setDefaultReportPolicy(Context context, int policy) {
        // Accepts only 0 or 1; any other value returns before anything is stored.
        try {
            init(context);
            context = Env.getAppContext(context);
            CommonUtils.logDebug("reportType", policy + "");
            if (policy != 0 && policy != 1) {
                return;
            }
            // Switches mode only when the stored report type differs: asking for 1 while the type
            // is 0 starts reporting, and asking for 0 while it is 1 stops background reporting.
            if (policy == 1
                    && CommonUtils.getReportType(context) == 0) {
                CommonUtils.startReport(context, false);
            } else if (policy == 0
                    && CommonUtils.getReportType(context) == 1) {
                CommonUtils.stopBackgroundReport(context);
            }
            // The requested policy is stored as a Long even when no switch was needed.
            Network.put(context, "local_report_policy", (Object) Long.valueOf(policy));
        } catch (Throwable e) {
            CommonUtils.logError(TAG, "setDefaultReportPolicy", e);
        }

    }

    /**
     * 上报社交相关的监控数据<br>
     *
     * @param socialEvent 社交数据<br>
     */
    public static void onSocialEvent2(final Context context, final SocialEvent socialEvent) {
        // Context is resolved before init, so the captured application context does not depend on
        // init succeeding.
        final Context applicationContext = Env.getAppContext(context);
        if (!initialized) {
            init(context);
        }

        WaitForIdTask task = new WaitForIdTask(true) {

            @Override
            public void onReady() {
                try {
                    // The social record is built and queued only while switch 17 is enabled in
                    // Env's switches.
                    if (Env.getSwitches(applicationContext).isEnabled(17)) {
                        JSONObject data = JsonBuilder.buildSocialEvent(socialEvent);
                        ReportManager.sendTyped(applicationContext, data, "social");
                        // In test mode with a network, a report starts at once; a failure there is
                        // only logged.
                        if (QHConfig.isTestMode(applicationContext)) {
                            if (CommonUtils.isNetworkAvailable(applicationContext)) {
                                try {
                                    CommonUtils.startReport(applicationContext, true);
                                } catch (Throwable t) {
                                    CommonUtils.logDebug(TAG, "fail to post socialEventContent");
                                }
                            }

                        }
                    }
                } catch (Throwable e) {
                    if (CommonUtils.hasFlag(Env.getErrorFlags(applicationContext), 2)) {
                        onError(applicationContext, CommonUtils.getStackTrace(e), "dcsdk");
                    }
                    CommonUtils.logError(TAG, "Exception occurred in onSocialEvent()", e);
                }
            }
        };
        executor.execute(task);
    }

    /**
     * 发送客户信息<br>
     */
    private static void reportClientData(Context context, Boolean bFirst) {
        // Builds the client header with the app key and queues it with level L5. The delay
        // argument is 3 for the first report of a session and 0 otherwise.
        JSONObject jData = HeaderBuilder.buildClientData(context, CommonUtils.getAppKey(context), false);
        CommonUtils.logDebug(TAG, jData.toString());
        long time = 0;
        if (bFirst) {
            time = 3;
        }

        ReportManager.sendTimed(context, jData, time, UploadLevel.L5);

        // Online, a report starts right away. Offline, reportImmediately is set so the network
        // listener starts one when connectivity returns.
        if (CommonUtils.isNetworkAvailable(context)) {
            CommonUtils.startReport(context, bFirst);
        } else {
            CommonUtils.logDebug("clientData", jData.toString());
            setReportImmediately(true);
        }
    }

    /**
     * Every onEvent and onStatusEvent overload funnels into recordEvent. Defaults are a null label
     * and map, type 1 unless given, UploadLevel.L5, ReportMode.A, no extra string and no
     * AbTestTag.
     */
    public static void onEvent(Context context, String event_id) {
        onEvent2(context, event_id);
    }

    public static void onEvent(Context context, String event_id, int type) {
        try {
            recordEvent(context, event_id, null, null, type, UploadLevel.L5, ReportMode.A, null, null);
        } catch (Throwable e) {
            CommonUtils.logError(TAG, "onEvent", e);
        }
    }

    public static void onPushEvent(final Context context, String pushId, long pushType) {
        try {
            onPushEvent(context, pushId, pushType, null);
        } catch (Throwable e) {
            CommonUtils.logError(TAG, "onPushEvent", e);
        }
    }

    /**
     * 可以接收推送事件的信息的监控数据上报
     *
     * @param pushId   推送消息的id，标明是哪一个推送消息
     * @param pushType 推送消息的类型
     * @param label    标签值
     */
    public static void onPushEvent(final Context context, String pushId, long pushType, String label) {
        try {
            // Session check and timestamp run on the caller's thread; building and sending are
            // deferred.
            SessionTracker.checkSession(context, resumeTime);
            final Context c = Env.getAppContext(context);
            final HashMap<String, String> map = new HashMap<String, String>();
            map.put("id", pushId);
            map.put("type", String.valueOf(pushType));
            // label may be null and is stored as null in the map.
            map.put("label", label);
            // Captured before queueing, so the event time is the call time rather than the time
            // the executor gets to it.
            final long ts = System.currentTimeMillis();

            WaitForIdTask task = new WaitForIdTask(true) {

                @Override
                public void onReady() {
                    try {
                        // Both senders are set up here if needed, because a push can arrive before
                        // init's deferred work has run.
                        if (!ReportManager.isInitialized()) {
                            ReportManager.init(c);
                        }

                        if (!NetworkSender.isInitialized()) {
                            NetworkSender.init(c);
                        }

                        if (Env.getSwitches(c).isEnabled(16)) {
                            JSONObject data = JsonBuilder.buildEvent(c, "__DC_PUSH__", null, map, 1, null, null, ts);
                            // With install tracking or the report switch on, the event is only
                            // queued locally. Otherwise it is uploaded directly with type 1 for
                            // push types 1 and 3 and 0 for the rest. Push type 3 puts "type":1
                            // into the message; push type 2 passes 0, so upload adds no type key.
                            if (QHConfig.isInstallTrackEnabled() || QHConfig.isReportSwitchOn(c)) {
                                ReportManager.sendEvent(c, data, false, UploadLevel.L5);
                            }
                            else if (!upload(c, "event", data, null, (pushType == 1 || pushType == 3) ? 1 : 0)) {
                                // A failed direct upload falls back to the local queue unless
                                // report flag 2 is set.
                                if (!QHConfig.hasReportFlag(2)) {
                                    CommonUtils.logDebug(TAG, "发送失败，加入本地缓存");
                                    ReportManager.sendEvent(c, data, false, UploadLevel.L5);
                                }
                            }

                        }

                    } catch (Throwable e) {
                        if (CommonUtils.hasFlag(Env.getErrorFlags(c), 2)) {
                            onError(c, CommonUtils.getStackTrace(e), "dcsdk");
                        }
                        CommonUtils.logError(TAG, "", e);
                    }
                }

            };
            executor.execute(task);

        } catch (Throwable e) {
            CommonUtils.logError(TAG, "onPushEvent", e);
        }

    }

    public static void onDownEvent(Context context, String siValue, long type, String fmValue, String posValue,
                                   String atValue, String ridValue, String label, UploadLevel iUploadLevel,
                                   ReportMode eReportMode) {
        try {
            // Each argument goes in under its short key, null values included, and the event is
            // sent as __DC_DOWN__ with type 1.
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("si", siValue);
            map.put("type", String.valueOf(type));
            map.put("fm", fmValue);
            map.put("pos", posValue);
            map.put("at", atValue);
            map.put("rid", ridValue);
            map.put("label", label);

            onEvent(context, "__DC_DOWN__", map, 1, iUploadLevel, eReportMode);
        } catch (Throwable e) {
            CommonUtils.logError(TAG, "onDownEvent", e);
        }
    }

    public static void setExtraTag(final Context context, final String tag, final TagType eType) {
        try {
            // Only a null context is rejected; tag and type pass through unchecked.
            if (context == null) {
                CommonUtils.logWarn(TAG, "参数context为空值，请传入非空值");
                return;
            }

            final Context c = Env.getAppContext(context);

            WaitForIdTask task = new WaitForIdTask(true) {

                @Override
                public void onReady() {
                    // The tag is stored first, then the cached header is updated, both inside the
                    // deferred task.
                    KeyValueStore.putTag(c, tag, eType);
                    HeaderBuilder.setExtraTag(c, tag, eType, null);
                }
            };
            executor.execute(task);

        } catch (Throwable e) {
            CommonUtils.logError(TAG, "setExtraTag", e);
        }

    }

    /**
     * 报告onError<br>
     * 异常上报, 分别记录到常规错误和dcsdk错误中<br>
     *
     * @param context
     * @param errorName
     * @param errorApp
     */
    public static void onError(final Context context, final String errorName, final String errorApp) {
        try {
            // The error name and app are passed unchanged to reportDcsdkEvent on the executor.
            final Context c = Env.getAppContext(context);
            WaitForIdTask task = new WaitForIdTask(true) {

                @Override
                public void onReady() {
                    try {
                        reportDcsdkEvent(c, errorName, errorApp);
                    } catch (Throwable e) {
                        CommonUtils.logError(TAG, "", e);
                    }
                }
            };
            executor.execute(task);

        } catch (Throwable e) {
            CommonUtils.logError(TAG, "onError", e);
        }

    }

    /**
     * 报告onEvent<br>
     * 时间监控统计数据上报<br>
     *
     * @param event_id 监控点id，由开发者自定义<br>
     * @param label    标签值，由开发者自定义<br>
     * @param type     type计数，可由开发者自定义<br>
     */
    public static void onEvent(Context context, String event_id, String label, int type) {
        try {
            recordEvent(context, event_id, label, null, type, UploadLevel.L5, ReportMode.A, null, null);
        } catch (Throwable e) {
            CommonUtils.logError(TAG, "onEvent", e);
        }
    }

    /**
     * 报告onEvent<br>
     *
     * @param context
     * @param event_id
     * @param label
     * @param type
     * @param
     */
    public static void onEvent(Context context, String event_id, String label, int type, UploadLevel iUploadLevel,
                               ReportMode eReportMode) {
        try {
            recordEvent(context, event_id, label, null, type, iUploadLevel, eReportMode, null, null);
        } catch (Throwable e) {
            CommonUtils.logError(TAG, "onEvent", e);
        }
    }

    /**
     * 报告onEvent<br>
     *
     * @param context
     * @param event_id
     * @param label
     * @param type
     * @param eReportMode
     * @param strExtra
     */
    public static void onStatusEvent(Context context, String event_id, String label, int type, ReportMode eReportMode,
                                     String strExtra, AbTestTag adItem) {
        try {
            recordEvent(context, event_id, label, null, type, UploadLevel.L5, eReportMode, strExtra, adItem);
        } catch (Throwable e) {
            CommonUtils.logError(TAG, "onStatusEvent", e);
        }
    }

    /**
     * 报告onPageEnd<br>
     *
     * @param context     App的ApplicationContext上下文<br>
     * @param pageName    页面名称，由开发者自定义<br>
     * @param previousPage 上一个页面名称，由开发者自定义<br>
     * @param strExtra
     */
    public static void onPageEnd(Context context, String pageName, String previousPage, String strExtra, AbTestTag adItem) {
        try {
            long timeNow = System.currentTimeMillis();
            // Duration uses the elapsed clock and the start time uses the wall clock, both from
            // the last onPageStart. A null pageName throws here and is caught and logged.
            long timeDuration = SystemClock.elapsedRealtime() - pageStartElapsed;
            String curPageID = currentPage;
            long startPageTime = pageStartTime;
            CommonUtils.logDebug("Page", "End:" + pageName + "," + timeNow + ",startId=" + curPageID);
            // A name mismatch only logs a warning; the record below still uses the name passed to
            // onPageEnd with the start times left by the last onPageStart.
            if (!pageName.equalsIgnoreCase(curPageID)) {
                CommonUtils.logWarn("Page", "onPageEnd时的页面名与onPageStart时的页面名不一样，抛弃前一个页面的数据");
            }
            reportPageDuration(Env.getAppContext(context), pageName, startPageTime, timeNow, timeDuration, previousPage, strExtra, adItem);
        } catch (Throwable e) {
            CommonUtils.logError(TAG, "onPageEnd", e);
        }
    }

    /**
     * 报告onEvent<br>
     *
     * @param event_id 监控点id，由开发者自定义<br>
     * @param label    标签值，由开发者自定义<br>
     * @param type     type计数，可由开发者自定义<br>
     */
    private static void recordEvent(Context context, String event_id, String label, HashMap<String, String> map,
                                    int type, UploadLevel iUploadLevel, ReportMode eReportMode, String strExtra, AbTestTag adItem) {
        // Both the session check and EventRecorder.record run on the caller's thread.
        try {
            SessionTracker.checkSession(context, resumeTime);
            EventRecorder.record(context, event_id, label, map, type, iUploadLevel, eReportMode, strExtra, adItem);
        } catch (Throwable e) {
            CommonUtils.logError(TAG, "onEvent", e);
        }
    }

    /**
     * 报告onEvent<br>
     *
     * @param context
     * @param event_id
     * @param map
     */
    public static void onEvent(Context context, String event_id, HashMap<String, String> map) {
        try {
            recordEvent(context, event_id, null, map, 1, UploadLevel.L5, ReportMode.A, null, null);
        } catch (Throwable e) {
            CommonUtils.logError(TAG, "onEvent", e);
        }

    }

    /**
     * 报告onEvent<br>
     *
     * @param context
     * @param event_id
     * @param map
     * @param type
     */
    public static void onEvent(Context context, String event_id, HashMap<String, String> map, int type) {
        try {
            recordEvent(context, event_id, null, map, type, UploadLevel.L5, ReportMode.A, null, null);
        } catch (Throwable e) {
            CommonUtils.logError(TAG, "onEvent", e);
        }

    }

    /**
     * 报告onEvent<br>
     *
     * @param context
     * @param event_id
     * @param map
     * @param type
     * @param
     */
    public static void onEvent(Context context, String event_id, HashMap<String, String> map, int type,
                               UploadLevel iUploadLevel, ReportMode eReportMode) {
        try {
            recordEvent(context, event_id, null, map, type, iUploadLevel, eReportMode, null, null);
        } catch (Throwable e) {
            CommonUtils.logError(TAG, "onEvent", e);
        }
    }

    /**
     * 报告onEvent<br>
     *
     * @param context
     * @param event_id
     * @param map
     * @param type
     * @param
     * @param strExtra
     */
    public static void onEvent(Context context, String event_id, HashMap<String, String> map, int type,
                               UploadLevel iUploadLevel, ReportMode eReportMode, String strExtra, AbTestTag adItem) {
        try {
            recordEvent(context, event_id, null, map, type, iUploadLevel, eReportMode, strExtra, adItem);
        } catch (Throwable e) {
            CommonUtils.logError(TAG, "onEvent", e);
        }
    }

    /**
     * 设置是否记录页面时长。默认打开状态<br>
     *
     * @param b
     */
    public static void setActivityDurationTracking(Context context, boolean b) {
        try {
            init(context);
            // Takes effect for pauses whose deferred recordPageDuration runs after this
            // assignment.
            activityDurationTracking = b;

        } catch (Throwable e) {
            CommonUtils.logError(TAG, "openActivityDurationTrack", e);
        }
    }

    /**
     * 是否立即上报
     *
     * @param reportImmediately
     */
    public static void setReportImmediately(boolean reportImmediately) {
        // Plain static write with no synchronisation; startListener's start() reads it.
        StatAgent.reportImmediately = reportImmediately;
    }

    /**
     * 启动SurvivalService
     *
     * @param context
     */
    protected static void startSurvivalService(Context context) {
        // Starts SurvivalService with an explicit intent; the caller must pass a context able to
        // start services.
        Intent intent = new Intent(context, SurvivalService.class);
        context.startService(intent);
    }

    /**
     * 通知服务端，某个activity展示
     *
     * @param context
     * @param ts
     */
    private static void postOnResume(Context context, long ts) {
        try {
            init(context);
            // A new session marks StartDate, which opens the gate in startListener's start(). It
            // then sends client data as a first report.
            Boolean b = SessionTracker.isNewSession(context, ts);

            if (b) {
                SendPrefs.markDate(context, SendPrefs.Key.StartDate.name());
                reportClientData(context, b);
            }

        } catch (Throwable e) {
            CommonUtils.logError(TAG, "postonResume", e);
        }
    }

    /**
     * 报告onEvent<br>
     *
     * @param event_id 监控点id，由开发者自定义<br>
     */
    public static void onEvent2(Context context, String event_id) {
        try {
            recordEvent(context, event_id, null, null, 1, UploadLevel.L5, ReportMode.A, null, null);
        } catch (Throwable e) {
            CommonUtils.logError(TAG, "onEvent", e);
        }
    }

    /**
     * 报告onStatusEvent<br>
     *
     * @param event_id 监控点id，由开发者自定义<br>
     */
    public static void onStatusEvent(Context context, String event_id, int type) {
        try {
            recordEvent(context, event_id, null, null, type, UploadLevel.L5, ReportMode.A, null, null);
        } catch (Throwable e) {
            CommonUtils.logError(TAG, "onStatusEvent", e);
        }
    }

    /**
     * 报告onPageStart<br>
     *
     * @param context  App的ApplicationContext上下文<br>
     * @param pageName 页面名称，由开发者自定义<br>
     */
    public static void onPageStart(Context context, String pageName) {
        try {
            // Unlike setActivityDurationTracking, this checks the flag first to skip the
            // synchronized call.
            if (!initialized) {
                init(context);
            }
            long currentTimeMillis = System.currentTimeMillis();
            // Both clocks are taken together, so onPageEnd can pair a wall-clock start with an
            // elapsed-clock duration.
            pageStartElapsed = SystemClock.elapsedRealtime();
            pageStartTime = currentTimeMillis;
            currentPage = pageName;
            CommonUtils.logDebug("Page", "Start:" + pageName + "," + currentTimeMillis);
        } catch (Throwable e) {
            CommonUtils.logError(TAG, "onPageStart", e);
        }
    }

    /**
     * 报告onPageEnd<br>
     *
     * @param context     App的ApplicationContext上下文<br>
     * @param pageName    页面名称，由开发者自定义<br>
     * @param previousPage 上一个页面名称，由开发者自定义<br>
     */
    public static void onPageEnd(Context context, String pageName, String previousPage) {
        try {
            // Delegates with no extra string and AbTestTag.A, the same defaults as the
            // two-argument onPageEnd.
            onPageEnd(context, pageName, previousPage, null, AbTestTag.A);
        } catch (Throwable e) {
            CommonUtils.logError(TAG, "onPageEnd", e);
        }
    }

    /**
     * 报告onStatusEvent<br>
     *
     * @param event_id 监控点id，由开发者自定义<br>
     * @param label    标签值，由开发者自定义<br>
     * @param type     type计数，可由开发者自定义<br>
     */
    public static void onStatusEvent(Context context, String event_id, String label, int type) {
        try {
            recordEvent(context, event_id, label, null, type, UploadLevel.L5, ReportMode.A, null, null);
        } catch (Throwable e) {
            CommonUtils.logError(TAG, "onStatusEvent", e);
        }
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /**
     * 判断是否是调试模式
     *
     * @return
     */
    public static boolean isDebugMode() {
        return debugMode;
    }

    /**
     * Wraps data in a one-element array under msgType, or under msgTypeSub inside msgType when
     * that is given. With "event", no sub-key and type 1 the message is {"event":[data],"type":1};
     * type 0 leaves out the key.
     */
    private static boolean upload(Context c, String msgType, JSONObject data, String msgTypeSub, long type) {
        try {

            JSONObject msg = new JSONObject();
            try {
                JSONArray array = new JSONArray();
                array.put(data);

                if (msgTypeSub == null) {
                    msg.put(msgType, array);
                } else {
                    JSONObject json = new JSONObject();
                    json.put(msgTypeSub, array);
                    msg.put(msgType, json);
                }

                if (type > 0) {
                    msg.put("type", type);
                }

            } catch (Throwable e) {
                CommonUtils.logError(TAG, "", e);
            }

            CommonUtils.logDebug(TAG, msg.toString());
            // The local cache is flushed before this direct send.
            CacheFlusher.flush(c);
            // The result comes from NetworkSender.send; any throw in this method gives false.
            return NetworkSender.send(c, msg);
        } catch (Throwable e) {
            CommonUtils.logError(TAG, "upload", e);
        }
        return false;
    }

    /**
     * 启动后台任务
     *
     * @param context
     */

    public static void startWorker(Context context) {
        try {
            init(context);
            final Context c = Env.getAppContext(context);
            // The Thread is used only as a Runnable: the executor calls its run on a pool thread,
            // and no separate thread is started.
            Thread task = new Thread(new WaitForIdTask(false) {

                @Override
                public void onReady() {
                    dispatcher = Dispatcher.getInstance();
                    dispatcher.start(c);
                }
            });
            executor.execute(task);
        } catch (Throwable e) {
            CommonUtils.logError(TAG, "onError", e);
        }
    }

    /**
     * 要在粘贴在onResume函数起始处<br>
     *
     * @param activityName 各个Activity的名称
     */
    public static void onResume(Context context, String activityName) {
        try {
            // Ignored once lifecycle callbacks are registered, since they report resumes
            // themselves.
            if (callbacksRegistered) {
                return;
            }
            onResumeSession(Env.getAppContext(context), activityName, SystemClock.elapsedRealtime());
        } catch (Throwable e) {
            CommonUtils.logError(TAG, "onResume", e);
        }
    }

    /**
     * onResume统计公共函数
     *
     * @param context      上下文，需要时Application的上下文
     * @param activityName activity名称
     * @param timeElapsed  用SystemClock.elapsedRealtime()获取的时间。单位毫秒
     */
    private static void onResumeSession(final Context context, String activityName, long timeElapsed) {

        try {
            // The three fields are written synchronously, so a pause arriving before the deferred
            // task runs still finds this resume's times.
            resumeTime = System.currentTimeMillis();
            resumeElapsed = timeElapsed;
            currentActivity = activityName;
            CommonUtils.logDebug("Session", "onResume------->" + currentActivity);

            WaitForIdTask task = new WaitForIdTask(true) {

                @Override
                public void onReady() {
                    try {
                        // Clears the stored last-pause time to 0 before postOnResume checks
                        // whether this resume opens a new session.
                        KeyValueStore.putLong("QH_SDK_sessionID", context, "session_last_onpause_time", 0L,
                                true);
                        // Reads the static resumeTime when the task runs, not when it was queued.
                        postOnResume(context, resumeTime);

                    } catch (Throwable e) {
                        if (CommonUtils.hasFlag(Env.getErrorFlags(context), 2)) {
                            onError(context, CommonUtils.getStackTrace(e), "dcsdk");
                        }
                    }
                }
            };
            executor.execute(task);
        } catch (Throwable e) {
            CommonUtils.logError(TAG, "", e);
        }

    }

    public static void onPause(Context context) {
        // Manual pause only without lifecycle callbacks, using the name and elapsed time saved at
        // the last resume.
        if (!callbacksRegistered) {
            onPause(Env.getAppContext(context), currentActivity, System.currentTimeMillis(), SystemClock.elapsedRealtime() - resumeElapsed);
        }
    }

    /**
     * onPause统计公共函数
     */
    private static void onPause(Context context, String activityName, long timePause, long elapsedTime) {
        try {
            // No resume has been recorded yet, so there is no start time and nothing is reported.
            if (resumeTime <= 0) {
                if (isDebugMode()) {
                    Log.w(TAG, "start is 0");
                }
                return;
            }
            // Copied before queueing so a later resume cannot change the start this pause reports.
            final long start = resumeTime;
            final Context c = context;
            WaitForIdTask task = new WaitForIdTask(true) {

                @Override
                public void onReady() {
                    try {
                        // Order: the session tracker sees the pause first, then the pause time is
                        // stored, then the duration is recorded.
                        SessionTracker.onPause(c, timePause);
                        KeyValueStore.putLong("QH_SDK_sessionID", c, "session_last_onpause_time", timePause,
                                true);
                        recordPageDuration(c, activityName, start, timePause, elapsedTime);
                    } catch (Throwable e) {
                        if (CommonUtils.hasFlag(Env.getErrorFlags(c), 2)) {
                            onError(c, CommonUtils.getStackTrace(e), "dcsdk");
                        }
                    }
                }
            };
            executor.execute(task);
        } catch (Throwable e) {
            CommonUtils.logError(TAG, "onPause", e);
        }

    }

    /**
     * SessionTracker always gets the activity time; the page report follows only while
     * activityDurationTracking is on.
     */
    private static void recordPageDuration(Context context, String activityName, long timeStart, long timePause, long elapsedTime) {
        if (!initialized) {
            init(context);
        }
        SessionTracker.recordActivity(context, activityName, elapsedTime, timePause);
        if (activityDurationTracking) {
            reportPageDuration(context, activityName, timeStart, timePause, elapsedTime, null, null, AbTestTag.A);
        }
    }

    private static void reportPageDuration(Context context, String curPage, long timeStart, long timePause, long
            timeDuration, String preview, String dc, AbTestTag adItem) {

        final Context c = context;
        final String activityName = curPage;
        final long start = timeStart;
        final long pause = timePause;
        final long elapsedTime = timeDuration;
        final String previewName = preview;
        final AbTestTag adInfoItem = adItem;
        final String dcPara = dc;

        WaitForIdTask task = new WaitForIdTask(true) {
            @Override
            public void onReady() {
                try {
                    if (!initialized) {
                        init(c);
                    }
                    // Sent only when switch 11 is on and Env allows the "activity" category;
                    // otherwise both checks are logged.
                    if (Env.getSwitches(c).isEnabled(11)
                            && Env.shouldReport(c, "activity")) {

                        // Level is read from key "DataUploadLevelPage" with default "L5". An
                        // unknown stored name makes UploadLevel.valueOf throw, which the catch
                        // below handles.
                        String s = KeyValueStore.getString(c, "DataUploadLevel" + PageType.Page.name(), "L5");

                        JSONObject log = JsonBuilder.buildPageEvent(activityName, start, pause, elapsedTime, previewName, null, 0, dcPara, adInfoItem);
                        CommonUtils.logDebug(TAG, log.toString());
                        // Record is filed under the current session id from SessionTracker.
                        ReportManager.sendActivity(c, SessionTracker.getSessionId(c), log, UploadLevel.valueOf(s));
                        if (QHConfig.isTestMode(c)) {
                            if (CommonUtils.isNetworkAvailable(c)) {
                                CommonUtils.logDebug("activityInfo", log.toString());
                                CommonUtils.startReport(c, true);
                            }
                        }

                    } else {
                        CommonUtils.logDebug(TAG, "ActivityFlag:" + Env.getSwitches(c).isEnabled(11) + ",shouldReport:" + Env.shouldReport(c, "activity"));
                    }
                } catch (Throwable e) {
                    if (CommonUtils.hasFlag(Env.getErrorFlags(c), 2)) {
                        onError(c, CommonUtils.getStackTrace(e), "dcsdk");
                    }
                    CommonUtils.logError(TAG, "", e);
                }
            }
        };

        executor.execute(task);
    }

    /**
     * 上报非崩溃异常+dcsdk统计<br>
     *
     * @param context
     * @param strException 错误堆栈，由开发者自定义<br>
     * @param errorApp     哪个App的堆栈<br>
     */
    private static void reportDcsdkEvent(Context context, String strException, String errorApp) {

        init(context);
        // Errors tagged dcsdk, in any case, are capped by Env.dcsdkErrorCount: counts 0, 1 and 2
        // are sent and bumped, and from 3 on they are dropped. Other or null errorApp values are
        // never capped.
        if (errorApp != null && errorApp.equalsIgnoreCase("dcsdk")) {
            if (Env.dcsdkErrorCount >= 3) {
                return;
            } else {
                Env.dcsdkErrorCount++;
            }

        }

        JSONObject exception = JsonBuilder.buildError(strException, context, errorApp);
        CommonUtils.logDebug(TAG, exception.toString());
        Context applicationContext = Env.getAppContext(context);
        // Sent with the current session id; the final true flag is passed through to
        // ReportManager.sendException.
        ReportManager.sendException(applicationContext, SessionTracker.getSessionId(applicationContext), exception, true);

        if (QHConfig.isTestMode(applicationContext)) {
            if (CommonUtils.isNetworkAvailable(applicationContext)) {
                CommonUtils.startReport(context, true);
            }

        }
    }

    public static void onResume(Context context) {
        try {
            if (callbacksRegistered) {
                return;
            }

            // Like the named overload, but the activity name comes from
            // CommonUtils.getTopActivityName.
            onResumeSession(Env.getAppContext(context), CommonUtils.getTopActivityName(context), SystemClock.elapsedRealtime());
        } catch (Throwable e) {
            CommonUtils.logError(TAG, "onResume", e);
        }
    }

    /**
     * 报告onPageEnd<br>
     *
     * @param context  App的ApplicationContext上下文<br>
     * @param pageName 页面名称，由开发者自定义<br>
     */
    public static void onPageEnd(Context context, String pageName) {
        try {
            onPageEnd(context, pageName, null, null, AbTestTag.A);
        } catch (Throwable e) {
            CommonUtils.logError(TAG, "onPageEnd", e);
        }
    }

    public static void uploadNow(final Context c) {
        // init and the session check run inside the task, so this works even before any other
        // call.
        WaitForIdTask task = new WaitForIdTask(false) {

            @Override
            public void onReady() {
                try {
                    init(c);
                    SessionTracker.checkSession(c, resumeTime);
                    // Asks CommonUtils.uploadAll to send everything queued.
                    CommonUtils.uploadAll(c, true);
                } catch (Throwable e) {
                    CommonUtils.logError(TAG, "upload", e);
                }
            }
        };
        executor.execute(task);

    }

    /**
     * 设置标签<br>
     *
     * @param context<br>
     * @param data    标签值<br>
     */
    public static void setTags(final Context context, String data) {
        try {
            final Context c = Env.getAppContext(context);
            final String tags = data;
            WaitForIdTask task = new WaitForIdTask(true) {
                @Override
                public void onReady() {
                    // The value is stored under "tag" and written to the cached header under the
                    // same key.
                    KeyValueStore.putString(c, "tag", tags);
                    HeaderBuilder.update(c, CommonUtils.getAppKey(c), "tag", tags);

                }
            };
            executor.execute(task);

        } catch (Throwable e) {
            CommonUtils.logError(TAG, "setTags", e);
        }
    }

    /**
     * 获取渠道号<br>
     *
     * @return
     */
    public static String getChannel(Context context) {
        // The context argument is not used; the value is whatever setChannel last stored in this
        // process.
        return channel;
    }

    /**
     * 设置帐号id<br>
     *
     * @param string_user_id 用户id，由开发者自定义<br>
     */
    public static void setUserId(final Context context, final String string_user_id) {

        try {
            final Context c = Env.getAppContext(context);
            WaitForIdTask task = new WaitForIdTask(true) {
                @Override
                public void onReady() {
                    // Stored as "uid", while the header field is "u".
                    KeyValueStore.putString(c, "uid", string_user_id);
                    HeaderBuilder.update(c, CommonUtils.getAppKey(c), "u", string_user_id);
                }
            };
            executor.execute(task);

        } catch (Throwable e) {
            CommonUtils.logError(TAG, "setUserId", e);
        }
    }

    /**
     * 获取m2<br>
     *
     * @param context<br>
     * @return m2
     */
    public static String getM2(Context context) {
        try {

            // Any throw from CommonUtils.getM2 is logged, and an empty string is returned instead.
            return CommonUtils.getM2(context);
        } catch (Throwable e) {
            CommonUtils.logError(TAG, "getM2", e);
        }
        return "";
    }

    public static void setChannel(Context context, String channel) {
        try {
            // The field is set before the header update, so getChannel returns the new value even
            // if that update throws.
            StatAgent.channel = channel;
            HeaderBuilder.update(context, CommonUtils.getAppKey(context), "ch", channel);

        } catch (Throwable e) {
            CommonUtils.logError(TAG, "setChannel", e);
        }
    }

    /**
     * 启动监听<br>
     *
     * @param context
     */
    private static void startListener(Context context) {
        // Called from init's deferred task; registers a listener that tries to send queued data
        // whenever the screen turns on or the network is up.
        CommonUtils.logDebug(TAG, "startListener");
        try {
            Config.registerListener(context, new Config.NetworkListener() {
                @Override
                public void onScreenOff(boolean b, int i) {
                }

                @Override
                public void onScreenOn(boolean b, int i) {
                    CommonUtils.logDebug(TAG, "onScreenOn:networkIsAvailable=" + b + ",networkClass=" + i);

                    if (b) {
                        start();
                    }
                }

                @Override
                public void onConnectivityChanged(boolean networkIsAvailable, int networkClass) {
                    CommonUtils.logDebug(TAG, "onConnectivityChanged:networkIsAvailable=" + networkIsAvailable + ",networkClass=" + networkClass);
                    if (networkIsAvailable) {
                        start();
                    }

                }

                private void start() {
                    // Nothing happens until postOnResume has marked StartDate for a new session.
                    if (!SendPrefs.isMarked(context, SendPrefs.Key.StartDate.name())) {
                        return;
                    }

                    SessionTracker.checkSession(context, resumeTime);
                    // With LastSendDate marked, it waits one second and starts a normal report
                    // only if ReportManager has pending data. Any throw, interruption included, is
                    // swallowed.
                    if (SendPrefs.isMarked(context, SendPrefs.Key.LastSendDate.name())) {
                        try {
                            Thread.sleep(1000);
                            if (!ReportManager.hasNothingToSend(context)) {
                                CommonUtils.logDebug(TAG, "has data, starting...");
                                CommonUtils.startReport(context, false);
                            }
                        } catch (Throwable t) {
                        }
                        return;
                    }
                    // Otherwise the report runs immediately only if reportImmediately was set, for
                    // example by an offline reportClientData.
                    if (reportImmediately) {
                        CommonUtils.logDebug(TAG, "立即上报");
                        if (reporting) {
                            return;
                        }

                        // The flag is held only while startReport runs synchronously, so a nested
                        // start() during it returns early.
                        reporting = true;
                        CommonUtils.startReport(context, true);
                        reporting = false;
                    }
                }
            });
        } catch (Throwable e) {
            CommonUtils.logError(TAG, "startListener", e);
        }
    }

    private static boolean checkBackgroundDataIsSend(Context context) {
        try {
            // True when SurvivalSendDate is marked; false when it is not or the check throws.
            if (SendPrefs.isMarked(context, SendPrefs.Key.SurvivalSendDate.name())) {
                return true;
            }
        } catch (Throwable e) {
            CommonUtils.logError(TAG, "checkBackgroundDataIsSend", e);
        }
        return false;
    }

    /**
     * 验证是否达到上次的上报间隔<br>
     *
     * @param context
     * @return
     */
    private static boolean checkSurvivalSendInterval(Context context) {
        try {
            String strSurvivalTimeKeyName = SendPrefs.Key.SurvivalSendTime.name();
            // 是否达到后台上报的时间间隔
            if (SendPrefs.isIntervalReached(context, strSurvivalTimeKeyName, Env.getSurvivalInterval(context))) {
                return true;
            }
        } catch (Throwable e) {
            CommonUtils.logError(TAG, "checkBackgroundDataInterval", e);
        }
        return false;
    }

    /**
     * The constant's name forms the stored level key in reportPageDuration, giving
     * "DataUploadLevelPage".
     */
    public enum PageType {
        Page,
    }

    /**
     * reportPageDuration rebuilds these from stored strings with valueOf, so renaming a constant
     * breaks stored values.
     */
    public enum UploadLevel {
        L1, L5, L9
    }

    /**
     * Passed through to EventRecorder.record; the public overloads default to A.
     */
    public enum ReportMode {
        A, B
    }

    /**
     * Passed to KeyValueStore.putTag and HeaderBuilder.setExtraTag by setExtraTag.
     */
    public enum TagType {
        i1,
        i2,
        i3,
        i4,
        i5,
        i6,
        i7,
        i8,
        i9,
        i10
    }


}
