package com.ak.torch.plak.config;

import com.ak.torch.core.ad.TorchNativeSplashAd;
import com.ak.torch.core.request2.AdRequestListener;
import com.ak.torch.core.request2.AdRequestListener.AdResult;
import com.ak.torch.core.stat.AdTracker;

final class SplashLoadCallback implements AdRequestListener<TorchNativeSplashAd> {
    private SplashAdLoader owner;

    SplashLoadCallback(SplashAdLoader owner) {
        this.owner = owner;
    }

    /**
     * Exposure is reported here for normal successes only, not for backup ones.
     */
    @Override
    public final void onSuccess(AdResult<TorchNativeSplashAd> result) {
        owner.splashAd = result.data;
        new AdTracker(owner.splashAd.mNativeAdapter.getAdBean().getTorchAd(), 10, 0, 0).send();

        // Sets this loader as next, so the receiver can call show() on it.
        result.next = owner;
        owner.listener.onSuccess(result);
    }

    @Override
    public final void onBackupSuccess(AdResult<TorchNativeSplashAd> result) {
        owner.splashAd = result.data;

        result.next = owner;
        owner.listener.onBackupSuccess(result);
    }

    @Override
    public final void onPlatformFailed(int adType, boolean next, int platformId, String reason) {
        owner.listener.onPlatformFailed(adType, next, platformId, reason);
    }

    @Override
    public final void onRequestFailed(int code, String msg) {
        // 不支持该回调的使用
    }
}
