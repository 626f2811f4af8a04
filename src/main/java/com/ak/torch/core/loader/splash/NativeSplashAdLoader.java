/*
 * Loads one native splash ad per loadAds call and races the ad request against a timer. loadAds
 * registers an unclaimed flag under the request's UUID, posts StartTimerTask to arm a TimeoutTask
 * after maxWaitTime, then starts a SplashLoadCallback. Success, request failure and timeout each
 * go through tryStart, so only the first to claim the flag reports cost and posts a notifier to
 * the listener.
 */
package com.ak.torch.core.loader.splash;

import com.ak.base.app.AppUtils;
import com.ak.base.log.Logger;
import com.velraria.base.utils.DateUtils;
import com.ak.torch.base.config.PlatformSupport;
import com.ak.torch.base.listener.TorchAdLoaderListener;
import com.ak.torch.base.model.AdRequest;
import com.ak.torch.base.model.TorchAd;
import com.ak.torch.core.ad.TorchNativeSplashAd;
import com.ak.torch.core.request2.ReloadableAdRequest;
import com.ak.torch.core.stat.AdTracker;
import com.ak.torch.core.task.settings.CloudSwitchCache;
import com.ak.torch.shell.base.TorchAdSpace;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 原生开屏广告加载器
 */
public final class NativeSplashAdLoader implements TorchNativeSplashAdLoader {

    /**
     * A value of 1 selects preview platforms and marks the request as preview; any other value
     * selects reward platforms.
     */
    int loadType = 0;

    TorchAdLoaderListener<TorchNativeSplashAd> listener;

    /**
     * Milliseconds before TimeoutTask fires; setMaxWaitTime replaces this 3000 default with an
     * adjusted value.
     */
    long maxWaitTime = 3000;

    private TorchAdSpace adSpace;

    /**
     * Taken at construction rather than in loadAds, so the reported splash time runs from loader
     * creation to the outcome.
     */
    private long startTime;

    /**
     * Maps each request UUID to a flag that flips to true once some outcome has claimed that
     * request.
     */
    private Map<String, AtomicBoolean> pendingLoads = new HashMap<>();

    Timer timer;

    /**
     * Set by SplashLoadCallback.requestAd; while it is non-null, a timeout retries this request
     * instead of failing the load.
     */
    ReloadableAdRequest nativeAd;

    public NativeSplashAdLoader(TorchAdSpace adSpace, TorchAdLoaderListener<TorchNativeSplashAd> listener) {
        this.listener = listener;
        this.adSpace = adSpace;
        startTime = DateUtils.getCurrentTime();
    }

    void startTimer(final String adKey) {
        timer = new Timer();
        try {
            timer.schedule(new TimeoutTask(this, adKey), maxWaitTime);
        } catch (Throwable t) {
            Logger.logThrowable(t);
        }
    }

    void fail(final String adKey, final int errorCode, final String errorMsg) {
        if (tryStart(adKey)) {
            reportCost(false, null);
            AppUtils.post(new FailureNotifier(this, errorCode, errorMsg));
        }
    }

    /**
     * Sends splash timing only when the cloud switch splash_cost is on. It uses the ad's own
     * tracker and cache type when an ad is given, otherwise the ad space id.
     */
    final void reportCost(boolean success, TorchAd torchAd) {
        if (CloudSwitchCache.getBoolean("splash_cost", false)) {
            if (torchAd != null) {
                new AdTracker(torchAd, 100, 0, 0)
                        .setCacheType(torchAd.getAdType())
                        .setSplashTime(success, startTime, DateUtils.getCurrentTime())
                        .send();
            } else {
                new AdTracker(adSpace.getmAdSpaceId())
                        .setSplashTime(success, startTime, DateUtils.getCurrentTime())
                        .send();
            }
        }
    }

    /**
     * compareAndSet returns true for the first caller only; every later caller for the same key
     * gets false.
     */
    final boolean tryStart(String adKey) {
        return pendingLoads.get(adKey).compareAndSet(false, true);
    }

    @Override
    public final void destroy() {

    }

    @Override
    public final void loadAds() {
        AdRequest spaceInfo = new AdRequest(7)
                .setAdSpace(adSpace)
                .setDisplayType(5);
        spaceInfo.setAdIndexes(loadType == 1 ? PlatformSupport.getPreviewPlatforms() : PlatformSupport.getRewardPlatforms());
        final String adKey = spaceInfo.getUuid();
        pendingLoads.put(spaceInfo.getUuid(), new AtomicBoolean(false));
        AppUtils.post(new StartTimerTask(this, adKey));
        new SplashLoadCallback(this, spaceInfo, loadType == 1).startRequest();
    }

    @Override
    public final TorchNativeSplashAdLoader setLoadType(int loadType) {
        this.loadType = loadType;
        return this;
    }

    @Override
    public final TorchNativeSplashAdLoader setMaxWaitTime(long maxskipMillis) {
        // For example, 3000 gives 2950, and any value below 200, such as 180, gives 150.
        maxWaitTime = maxskipMillis < 200 ? 150 : (maxskipMillis - 50);
        return this;
    }

    void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            // Repeated calls do nothing once timer has been set to null.
            timer.purge();
            timer = null;
        }
    }
}
