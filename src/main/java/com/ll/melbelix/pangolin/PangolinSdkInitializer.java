/*
 * Initializes TTAdSdk at most once, tracked by a static flag, and only hands out its ad manager
 * after that has happened.
 */
package com.ll.melbelix.pangolin;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.ll.melbelix.App;

public class PangolinSdkInitializer {

    /**
     * Set only after TTAdSdk.init returns, so getAdManager throws until init has run.
     */
    private static boolean initialized = false;

    public static TTAdManager getAdManager() {
        if (!initialized) {
            throw new RuntimeException("TTAdSdk is not init, please check.");
        }
        return TTAdSdk.getAdManager();
    }

    /**
     * Repeated calls skip the SDK setup but still ask RewardAdManager to preload an ad each time.
     */
    public static void init(Context context) {
        initSdk(context);
        RewardAdManager.getInstance().preloadAd();
    }

    private static void initSdk(Context context) {
        if (!initialized) {
            TTAdSdk.init(context, buildConfig(context));
            initialized = true;
        }
    }

    /**
     * Builds the SDK config. The app name comes from the application's label resource through
     * App's context, not through the context passed in.
     */
    private static TTAdConfig buildConfig(Context context) {
        return new TTAdConfig.Builder()
                .appId("YOUR_PANGOLIN_APP_ID")
                .useTextureView(true) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
                .appName(App.getAppContext().getString(App.getAppContext().getApplicationInfo().labelRes))//应用名称
                .titleBarTheme(0)//设置落地页标题栏主题
                .paid(true)
                .gender(0)
                .allowShowNotify(false)//关闭通知栏，默认打开
                .allowShowPageWhenScreenLock(false)//设置是否锁屏场景允许SDK弹出Activity，默认允许
                .debug(true)//debug开关，头条sdk里面根据这个开关来判定是打印debug级别日志
                .directDownloadNetworkType(4, 3)//允许直接下载的网络状态集合
                .supportMultiProcess(false)//是否支持多进程
                .build();
    }
}
