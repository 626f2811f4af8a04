/*
 * Fetches the remote switch configuration: onRun posts app, package and device details to a
 * configuration server with one retry, and the HTTP layer calls back into this same object. onData
 * parses the reply and stores the DEFAULTCORE flag in the torch_sdk_config shared preferences
 * under default_core_switch. It then hands the whole switch object to CloudSwitchCache, so that
 * cache's getters return the new values. Request failures and parse errors are reported through
 * ErrorReporter with codes offset from 10010000, while failures building the request are only
 * logged.
 */
package com.ak.torch.core.task.settings;

import android.content.SharedPreferences;
import android.util.Log;

import com.ak.base.app.AppUtils;
import com.ak.base.http.HttpCallback;
import com.ak.base.http.HttpConfig;
import com.ak.base.http.HttpExecutor;
import com.ak.base.http.HttpPostTask;
import com.ak.base.http.HttpTask;
import com.ak.base.log.Logger;
import com.ak.base.task.SingleRunTask;
import com.ak.base.task.TaskScheduler;
import com.velraria.base.utils.DeviceInfo;
import com.velraria.base.utils.NetworkUtils;
import com.velraria.base.utils.PackageUtils;
import com.ak.torch.base.config.PathManager;
import com.ak.torch.base.config.SdkConfig;
import com.ak.torch.core.stat.ErrorReporter;

import java.nio.charset.Charset;

import org.json.JSONObject;

/**
 * 深云控
 */
public final class CoreUpdateTask extends SingleRunTask implements HttpCallback {


    /**
     * Private, so instances come only from start(), which hands each new one to the scheduler.
     */
    private CoreUpdateTask() {
        super("core_update", 86400000L);
        setDelay(10L);
    }

    public static void start() {
        TaskScheduler.getInstance().schedule(new CoreUpdateTask());
    }

    /**
     * Codes are shifted into one range: for example, status 500 becomes 10010500 and an exception,
     * sent with code 0, becomes 10010000.
     */
    private static void reportError(int errorCode, String errorMsg) {
        //上报错误信息
        new ErrorReporter(errorCode + 10010000, errorMsg).report();
    }

    @Override
    public final void onStart(HttpTask httpTask) {
    }

    /**
     * Any status delivered here is reported with the failure message; reply bodies are handled in
     * onData instead.
     */
    @Override
    public final void onResponse(HttpTask httpTask, int statusCode) {
        reportError(statusCode, "OnRequestListenerFailed");
    }

    @Override
    public final void onError(HttpTask httpTask, Throwable e, String msg) {
        reportError(0, "OnRequestListenerException:" + msg);
    }

    @Override
    public final void onData(int statusCode, byte[] data) {
        try {
            SwitchConfig bean = new SwitchConfig();
            // The body is decoded with the platform default charset; a body that is not JSON
            // throws and lands in the catch below, leaving both the preference and the cache
            // unchanged.
            JSONObject dataJo = new JSONObject(new String(data, Charset.defaultCharset()));

            //开关云控
            JSONObject swiObj = dataJo.optJSONObject("switch");
            bean.setSwitchObject(swiObj);

            // Without a switch object, defaultCore stays false and is written as false, while
            // saveConfig receives null, which leaves the cached switches as they were.
            if (swiObj != null) {
                swiObj.optBoolean("CUSBROWSER");
                bean.setDefaultCore(swiObj.optBoolean("DEFAULTCORE"));

                swiObj.optBoolean("CORE");
            }

            //更新云控
            JSONObject uptObj = dataJo.optJSONObject("update");
            if (uptObj != null) {
                String sdk_url = uptObj.optString("sdk_url");
                String md5 = uptObj.optString("md5");
                int ver = uptObj.optInt("ver");
            }

            //保存开关配置
            boolean defaultCore = bean.isDefaultCore();
            SharedPreferences sp = AppUtils.getSharedPreferences("torch_sdk_config");
            SharedPreferences.Editor edit = sp.edit();
            edit.putBoolean("default_core_switch", defaultCore);
            // commit writes synchronously, so the flag is stored before the switch cache is
            // updated.
            edit.commit();

            //cache switch config
            CloudSwitchCache.saveConfig(bean.getSwitchObject());
        } catch (Throwable e) {
            String stackTrace = Log.getStackTraceString(e);
            // Parse failures use the fixed code 10012000, with the full stack trace as the
            // message.
            new ErrorReporter(10012000, stackTrace).report();
        }
    }

    @Override
    protected final void onRun() {
        try {
            // Every value goes into one parameter object, whose string form becomes the POST body.
            final RequestParams params = new RequestParams();
            params.put("pver", 1);//包结构版本
            params.put("channelid", 7);//渠道信息
            params.put("sdkv", SdkConfig.getSdkVersion());
            params.put("sdkcorev", "3090");
            params.put("appname", PackageUtils.getAppLabel(AppUtils.getContext().getPackageName()));//应用名称
            params.put("apppkg", AppUtils.getContext().getPackageName());//包名
            params.put("appv", PackageUtils.getVersionName(AppUtils.getContext().getPackageName()));//appVersion
            params.put("appvc", PackageUtils.getVersionCode(AppUtils.getContext().getPackageName()));//app code
            params.put("os", 1);//系统信息
            params.put("osv", DeviceInfo.getOsVersion());//系统版本
            params.put("imei", DeviceInfo.getDeviceId());
            params.put("m2id", DeviceInfo.getUniqueId());
            params.put("model", DeviceInfo.getModel());//手机型号
            params.put("brand", DeviceInfo.getBrand());//手机品牌
            params.put("net", NetworkUtils.getActiveNetworkType());//联网方式
            params.put("carrier", DeviceInfo.getOperatorCode());//运营商
            //添加参数
            String data = params.toString();

            // The torch.server system property overrides the server address; without it the
            // built-in default is used.
            HttpConfig config = new HttpConfig(System.getProperty("torch.server", "https://config.example"), data);
            config.retryOnce();
            HttpPostTask postTask = new HttpPostTask(config);
            // This task is its own listener, so the result comes back to onResponse, onError or
            // onData above.
            postTask.setListener(this);
            HttpExecutor.getInstance().submit(postTask);

        } catch (Throwable e) {
            // Errors while gathering parameters or submitting are only logged: no request goes out
            // and nothing is reported.
            Logger.logThrowable(e);
        }
    }

    @Override
    protected final String getFilePrefix() {
        return PathManager.getSingleDir();
    }
}
