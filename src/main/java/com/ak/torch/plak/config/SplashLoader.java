/*
 * Loads a splash ad by combining SplashAdCache with an online request. Mode 0 delivers a
 * successful cached splash at once and otherwise starts an online task; mode 1 reads the cache
 * only and reports its result or failure. cachedResult is shared with SplashResultListener and
 * with the retry timeout through reportError, which gives a successful cached result priority over
 * any error. Results from direct data sources go to onBackupSuccess, others to onSuccess.
 */
package com.ak.torch.plak.config;

import com.velraria.base.utils.NetworkUtils;
import com.ak.threadpool.ThreadPoolManager;
import com.ak.threadpool.task.Task;
import com.ak.torch.base.model.AsyncResult;
import com.ak.torch.base.model.AdRequest;
import com.ak.torch.core.ad.TorchNativeSplashAd;
import com.ak.torch.core.request2.AdRequestListener;
import com.ak.torch.core.request2.AdRequestListener.AdResult;
import com.ak.torch.core.request2.ReloadableAdRequest;
import com.ak.torch.plak.SplashAdCache;
import com.ak.torch.plak.ad.AdItem;

/**
 * 启动页的AdRequest类
 */
public final class SplashLoader implements ReloadableAdRequest {
    AdRequest                                           adRequest;
    private AsyncResult<TorchNativeSplashAd>                cachedResult;
    private int                                             mode;
    AdRequestListener<TorchNativeSplashAd>                  listener;

    public SplashLoader(AdRequest adRequest, int mode, AdRequestListener<TorchNativeSplashAd> listener) {
        this.adRequest = adRequest;
        this.mode = mode;
        this.listener = listener;
    }

    /**
     * Example: an online failure with retry false and a cache status of FAILED reaches
     * onPlatformFailed with the online code and message. With no cachedResult, or any other
     * status, nothing is reported. With retry true, an unusable cache always leads to
     * onRequestFailed.
     */
    final void reportError(int code, String msg, boolean retry) {
        if (!tryUseCache()) {
            if (retry) {
                listener.onRequestFailed(code, msg);
                return;
            }

            if (cachedResult != null
                    && cachedResult.status == AsyncResult.AdStatus.FAILED) {
                listener.onPlatformFailed(1, true, code, msg);
            }
        }
    }

    /**
     * Returns true only for a cached result with status SUCCESS, which it has already delivered by
     * then; the data source must be an AdItem for the cast.
     */
    private boolean tryUseCache() {
        if (cachedResult != null
                && cachedResult.status == AsyncResult.AdStatus.SUCCESS) {
            if (((AdItem) cachedResult.data.mNativeAdapter.getAdBean().getDataSource()).isDirect()) {
                listener.onBackupSuccess(
                        new AdResult<>(this, false, -1, cachedResult.data));
            } else {
                listener.onSuccess(new AdResult<>(this, 1, false, cachedResult.data));
            }
            return true;
        }
        return false;
    }

    @Override
    public final void retry() {
        // A timeout still yields the cached splash if it loaded successfully.
        reportError(11000013, "splash_time_out", true);
    }

    @Override
    public final void request() {
        // Checked before any cache access, so with no network even a cached splash is not
        // delivered.
        if (!NetworkUtils.isNetworkConnected()) {
            listener.onPlatformFailed(1, true,
                    11000004, "network not connected");
            return;
        }

        // Modes other than 0 and 1 do nothing.
        switch (mode) {
            case 0:
                if (SplashAdCache.hasSplashAd(adRequest.getAdSpace().getmAdSpaceId())) {
                    cachedResult = SplashAdCache.getSplashAd(adRequest.getAdSpace().getmAdSpaceId());

                    if (!tryUseCache()) {
                        Task task = new OnlineSplashTask(this, "online_splash");
                        ThreadPoolManager.getInstance().execute(task);
                    }
                } else {
                    Task task = new RetrySplashTask(this, "online_splash");
                    ThreadPoolManager.getInstance().execute(task);

                    // 此 cachedResult 的会在retry时使用，请务必保证此实例的存在
                    cachedResult = SplashAdCache.getSplashAd(adRequest.getAdSpace().getmAdSpaceId());
                }
                break;
            case 1:
                cachedResult = SplashAdCache.getSplashAd(adRequest.getAdSpace().getmAdSpaceId());
                if (cachedResult.status == AsyncResult.AdStatus.SUCCESS) {
                    if (((AdItem) cachedResult.data.mNativeAdapter.getAdBean().getDataSource()).isDirect()) {
                        listener.onBackupSuccess(
                                new AdResult<>(this, false, -1, cachedResult.data));
                    } else {
                        listener.onSuccess(new AdResult<>(this, 1, false, cachedResult.data));
                    }
                } else {
                    // Any status other than SUCCESS reports the cache's own code and message, with
                    // next set to false.
                    listener.onPlatformFailed(1, false, cachedResult.code, cachedResult.message);
                }
                break;
        }
    }
}
