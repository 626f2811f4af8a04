/*
 * Static entry point of the SDK: a private constructor blocks instantiation, and all methods and
 * fields are static. The factory methods take a TorchAdSpace and a listener and return a new
 * loader or builder for one ad format, built directly from the caller's arguments; only the
 * pendant path also consults ConfigManager. The other methods write global settings, mostly into
 * static SdkConfig fields, which later calls share and which each setter overwrites rather than
 * merges. initSdk stores the encoded app key and two flags before calling Core.init, while
 * setChannel and setLeaveAppListener hand their values to Core instead.
 */
package com.ak.torch.shell;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.ak.base.log.Logger;
import com.ak.threadpool.task.Task;
import com.ak.torch.base.config.SdkConfig;
import com.ak.torch.base.listener.FileProviderAdapter;
import com.ak.torch.base.listener.OnAdProxyUrlListener;
import com.ak.torch.base.listener.TorchAdLoaderListener;
import com.ak.torch.base.listener.TorchAdRewordLoaderListener;
import com.ak.torch.base.listener.TorchAdViewListener;
import com.ak.torch.base.listener.TorchAdViewLoaderListener;
import com.ak.torch.base.listener.TorchExitAdViewLoaderListener;
import com.ak.torch.base.tool.AppKeyEncoder;
import com.ak.torch.core.Core;
import com.ak.torch.core.ad.TorchNativeAd;
import com.ak.torch.core.ad.TorchNativeSplashAd;
import com.ak.torch.core.builder.view.splash.SplashAdBuilder;
import com.ak.torch.core.builder.view.splash.TorchRenderSplashLinkAdBuilder;
import com.ak.torch.core.loader.nati.NativeAdLoaderGroup;
import com.ak.torch.core.loader.nati.TorchNativeAdLoader;
import com.ak.torch.core.loader.splash.NativeSplashAdLoader;
import com.ak.torch.core.loader.splash.OfflineSplashAdTask;
import com.ak.torch.core.loader.splash.TorchNativeSplashAdLoader;
import com.ak.torch.core.loader.splash.TorchOfflineSplashAdTask;
import com.ak.torch.core.loader.view.banner.BannerAdLoader;
import com.ak.torch.core.loader.view.banner.TorchRenderBannerAdLoader;
import com.ak.torch.core.loader.view.exit.ExitAdLoader;
import com.ak.torch.core.loader.view.exit.TorchExitAdLoader;
import com.ak.torch.core.loader.view.floatad.FloatAdLoader;
import com.ak.torch.core.loader.view.floatad.TorchFloatAdLoader;
import com.ak.torch.core.loader.view.interstitial.InterstitialAdLoader;
import com.ak.torch.core.loader.view.interstitial.TorchRenderInterstitialAdLoader;
import com.ak.torch.core.loader.view.pendant.PendantAdLoader;
import com.ak.torch.core.loader.view.pendant.TorchPendantAdLoader;
import com.ak.torch.core.loader.view.reward.RewardVideoAdLoader;
import com.ak.torch.core.loader.view.reward.TorchRenderRewardAdLoader;
import com.ak.torch.core.loader.view.splash.SplashAdLoader;
import com.ak.torch.core.loader.view.splash.TorchRenderSplashAdLoader;
import com.ak.torch.shell.base.TorchAdSpace;
import com.ak.torch.shell.leave.LeaveAppListener;
import com.ak.torch.strategy.config.ConfigManager;
import com.lucan.ajtools.annotations.AJDelete;
import com.lucan.ajtools.tag.Indate;

import java.util.List;

@AJDelete
public class TorchAd {

    private TorchAd() {
    }

    @AJDelete(indate = Indate.JIAGU)
    public static TorchOfflineSplashAdTask createOfflineSplashAdTask(Context context, TorchAdSpace adSpaceParam) {
        return new OfflineSplashAdTask(adSpaceParam);
    }

    /**
     * 获取退屏广告组件
     */
    @Nullable
    public static TorchExitAdLoader getExitAdLoader(Context context, TorchAdSpace spaceParam, TorchExitAdViewLoaderListener listener) {
        return new ExitAdLoader(context, spaceParam, listener);
    }

    @Nullable
    public static TorchFloatAdLoader getFloatAdLoader(Activity activity, TorchAdSpace spaceParam, TorchAdViewLoaderListener listener) {
        return new FloatAdLoader(activity, spaceParam, listener);
    }

    @AJDelete(indate = {Indate.GAME, Indate.JIAGU})
    public static TorchNativeAdLoader getNativeAdLoader(Context context, TorchAdLoaderListener<List<TorchNativeAd>> listener, TorchAdSpace... spaceParams) {
        // All spaceParams go into a single NativeAdLoaderGroup, and the one listener, typed over
        // List<TorchNativeAd>, is shared by that group; an empty varargs call still builds a
        // group.
        return new NativeAdLoaderGroup(context, listener, spaceParams);
    }

    @AJDelete(indate = {Indate.GAME, Indate.JIAGU})
    public static TorchNativeSplashAdLoader getNativeSplashAd(Context context, TorchAdSpace adSpace, TorchAdLoaderListener<TorchNativeSplashAd> listener) {
        return new NativeSplashAdLoader(adSpace, listener);
    }

    @Nullable
    public static TorchPendantAdLoader getPendantAdLoader(Activity activity, TorchAdSpace spaceParam, TorchAdViewLoaderListener listener) {
        // spaceParam must be non-null, because its id is read before the loader is built.
        // getmAdSpaceId returns the id already passed through AppKeyEncoder in the TorchAdSpace
        // constructor, so ConfigManager looks up the position id by that encoded form, and the
        // resulting int goes to PendantAdLoader alongside the space.
        ConfigManager configManager = new ConfigManager();
        int positionId = configManager.getPositionId(spaceParam.getmAdSpaceId());
        return new PendantAdLoader(activity, spaceParam, positionId, listener);
    }

    @AJDelete(indate = Indate.JIAGU)
    @Nullable
    public static TorchRenderBannerAdLoader getRenderBannerAdLoader(@NonNull Activity activity, @NonNull TorchAdSpace spaceParam, @NonNull FrameLayout adContainer, TorchAdViewLoaderListener
            listener) {
        // BannerAdLoader takes the listener before the container, the reverse of this method's
        // parameter order, so keep the argument order when editing this call.
        return new BannerAdLoader(activity, spaceParam, listener, adContainer);
    }

    @AJDelete(indate = Indate.JIAGU)
    @Nullable
    public static TorchRenderInterstitialAdLoader getRenderInterstitialAdLoader(Activity activity, TorchAdSpace spaceParam, TorchAdViewLoaderListener listener) {
        return new InterstitialAdLoader(activity, spaceParam, listener);
    }

    @AJDelete(indate = Indate.JIAGU)
    @Nullable
    public static TorchRenderRewardAdLoader getRenderRewardAdLoader(Activity activity, TorchAdSpace spaceParam, TorchAdRewordLoaderListener listener) {
        // Delegates with autoCache set to true, so both overloads build a RewardVideoAdLoader and
        // differ only in that flag.
        return getRenderRewardAdLoader(activity, spaceParam, listener, true);
    }

    @AJDelete(indate = Indate.JIAGU)
    @Nullable
    public static TorchRenderRewardAdLoader getRenderRewardAdLoader(Activity activity, TorchAdSpace spaceParam, TorchAdRewordLoaderListener listener, boolean autoCache) {
        return new RewardVideoAdLoader(activity, spaceParam, listener, autoCache);
    }

    @AJDelete(indate = Indate.JIAGU)
    public static TorchRenderSplashAdLoader getRenderSplashAdLoader(Activity activity, TorchAdSpace spaceParam, TorchAdViewLoaderListener listener) {
        return new SplashAdLoader(activity, spaceParam, listener);
    }

    @AJDelete(indate = Indate.JIAGU)
    public static TorchRenderSplashLinkAdBuilder getRenderSplashLinkedAdBuilder(Activity activity, TorchAdSpace adSpaceParam, TorchAdViewListener listener) {
        // Unlike the other factories, this returns a builder and takes a TorchAdViewListener
        // rather than a loader listener.
        return new SplashAdBuilder(activity, adSpaceParam, listener);
    }

    public static void initSdk(@NonNull Context context, @NonNull String appKey, boolean debugMode, boolean logEnable) {
        // TextUtils.isEmpty is true for both null and a zero-length key, so either case logs and
        // returns before any SdkConfig field or Core is touched, which leaves earlier settings in
        // place.
        if (TextUtils.isEmpty(appKey)) {
            Logger.info("初始化失败，AppKey为空");
            return;
        }

        // Only the AppKeyEncoder form of the key is stored here, as channelCode.
        SdkConfig.channelCode = AppKeyEncoder.encode(appKey);
        SdkConfig.debugMode = debugMode;
        SdkConfig.logEnabled = logEnable;
        // Core.init runs after the three SdkConfig fields are written; moving it earlier changes
        // which values are in place when it runs.
        Core.getInstance().init(context);
    }

    public static void setChannel(Context context, String channel) {
        // The result of getInstance is discarded, and the channel is then set through the static
        // Core.setChannel.
        Core.getInstance();
        Core.setChannel(channel);
    }

    /**
     * 提供一个FileProvider的url适配器
     */
    @AJDelete(indate = {Indate.GAME, Indate.OUTER, Indate.JIAGU})
    public static void setFileProviderAdapter(FileProviderAdapter fileProvider) {
        SdkConfig.fileProvider = fileProvider;
    }

    public static void setInstalledAdsConfig(boolean installedAdsEnabled, String... installedAdSpaceIds) {
        // installedAdsEnabled is set first and is forced back to false when no ids are given. For
        // example, setInstalledAdsConfig(true) with no ids leaves installedAdsEnabled false and
        // installedAdSpaceIds unchanged.
        SdkConfig.installedAdsEnabled = installedAdsEnabled;
        if (installedAdSpaceIds == null || installedAdSpaceIds.length <= 0) {
            SdkConfig.installedAdsEnabled = false;
            Logger.info("广告位ID非法，该设置将不会生效");
        } else {
            // The caller's array is stored by reference, so later changes the caller makes to it
            // are seen through SdkConfig.
            SdkConfig.installedAdSpaceIds = installedAdSpaceIds;
        }
    }

    /**
     * 设置是否显示下载通知
     */
    @AJDelete(indate = {Indate.GAME, Indate.OUTER, Indate.JIAGU})
    public static void setIsOpenDownloadNotification(boolean isOpen) {
        SdkConfig.downloadNotificationEnabled = isOpen;
    }

    @AJDelete(indate = Indate.JIAGU)
    public static void setLeaveAppListener(Context context, LeaveAppListener listener) {
        // The listener reaches Core only when the submitted LeaveAppCallable's call() runs, not
        // directly in this method.
        Task.submit(new LeaveAppCallable(listener));
    }

    @AJDelete(indate = {Indate.GAME, Indate.JIAGU})
    public static void setOnAdProxyUrlListener(OnAdProxyUrlListener proxyUrlListener) {
        SdkConfig.proxyUrlListener = proxyUrlListener;
    }

    /**
     * Each positive TYPE_ constant is a distinct single bit (0x1, 0x2, 0x4, 0x8, 0x10), and
     * TYPE_ERROR, at -1, is the only negative one.
     */
    @AJDelete(indate = {Indate.GAME, Indate.OUTER, Indate.JIAGU})
    public static final int TYPE_OPEN = 0x10;
    @AJDelete(indate = {Indate.GAME, Indate.OUTER, Indate.JIAGU})
    public static final int TYPE_OUTER = 0x4;
    @AJDelete(indate = {Indate.GAME, Indate.OUTER, Indate.JIAGU})
    public static final int TYPE_DEEPLINK = 0x8;
    @AJDelete(indate = {Indate.GAME, Indate.OUTER, Indate.JIAGU})
    public static final int TYPE_DOWNLOAD = 0x2;
    @Deprecated
    @AJDelete(indate = {Indate.GAME, Indate.JIAGU})
    public static final int TYPE_INNER = 0x1;
    public static final int TYPE_ERROR = -1;
}
