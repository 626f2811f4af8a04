/*
 * Holds process-wide SDK settings as public static fields that other SDK code reads and assigns
 * directly, plus three lazily filled values. The version and fingerprint are loaded from the
 * "torch_sdk_config" SharedPreferences on first use. The provider authority is looked up through
 * PackageUtils. Each is then kept in its static field for later calls.
 */
package com.ak.torch.base.config;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ak.base.app.AppUtils;
import com.velraria.base.utils.DeviceFingerprint;
import com.velraria.base.utils.PackageUtils;
import com.ak.torch.base.listener.FileProviderAdapter;
import com.ak.torch.base.listener.OnAdProxyUrlListener;

public final class SdkConfig {


    /**
     * DownloadManager sets its own fixed connect and read timeouts and does not read these fields.
     */
    public static int connectTimeout = 1500;                    //连接超时
    public static int readTimeout = 1500;                       //read超时

    public static int requestTimeout = 5000;                    //(连接池请求超时)
    public static int socketTimeout = 5000;                     //Socket超时, 数据传输过程中数据包之间间隔的最大时间

    //请求重试间隔
    public static int retryInterval = 2000;

    //SDK是否开启debug模式
    public static boolean debugMode = false;
    //是否记录log
    public static boolean logEnabled = false;
    //是否显示下载通知
    public static boolean downloadNotificationEnabled = true;

    //是否开启安装完成页广告
    public static boolean installedAdsEnabled = false;

    public static FileProviderAdapter fileProvider;  //文件提供者
    public static String providerAuthority = "";  //文件提供者authority
    private static String sdkVersion = "";

    public static String[] installedAdSpaceIds; //安装完成页广告位ID

    //开发者使用的包名appName
    public static String appName = "";
    //指定渠道号
    public static String channelCode = "";
    public static OnAdProxyUrlListener proxyUrlListener; //Ad 代理url处理器

    private static String fingerPrint;  //手机唯一识别码

    public static String getSdkVersion() {
        // Emptiness, not null, gates the load, so a stored empty "sdkv" value makes every call
        // re-read preferences. With no stored key the version is "5.1".
        if (TextUtils.isEmpty(sdkVersion)) {
            SharedPreferences sharedPreferences = AppUtils.getSharedPreferences("torch_sdk_config");
            sdkVersion = sharedPreferences.getString("sdkv", "5.1");    //默认版本5.1
        }
        return sdkVersion;
    }

    public static String getFingerPrint() {
        // Only null triggers the load. Once assigned, even to an empty string when no fingerprint
        // can be produced, the value is kept for the rest of the process.
        if (fingerPrint == null) {
            //1. 从sp中加载fpt
            SharedPreferences sharedPreferences = AppUtils.getSharedPreferences("torch_sdk_config");
            String fpt = sharedPreferences.getString("finger_print", "");
            if (TextUtils.isEmpty(fpt)) {
                //2. 从dfp工具类中获取
                DeviceFingerprint.initFingerprint();
                fpt = DeviceFingerprint.getFingerprint();
                // Only a non-empty fingerprint is persisted, so an empty result leaves the
                // preference unset and a later process start tries DeviceFingerprint again. commit
                // writes synchronously.
                if (!TextUtils.isEmpty(fpt)) {
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("finger_print", fpt);
                    editor.commit();
                } else {
                    fpt = "";
                }
            }
            fingerPrint = fpt;
        }
        return fingerPrint;
    }

    /**
     * 获取FileProvider的authority
     */
    public static String getProviderAuthority() {
        // providerAuthority is public, so a non-empty value assigned by other code wins over this
        // lookup.
        if (TextUtils.isEmpty(providerAuthority)) {
            providerAuthority = PackageUtils.getProviderAuthority("com.ak.torch.shell.provider.TorchProvider", ".torchadsdkprovider");
        }
        return providerAuthority;
    }

}
