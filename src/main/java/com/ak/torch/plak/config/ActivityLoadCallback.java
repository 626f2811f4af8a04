/*
 * Adapts NativeAdLoader's list result to the activity loader's listener. On success, the first ad
 * goes into a NativeAdHolder whose show listener builds the interstitial view. Platform failures
 * pass straight through, while backup results and request failures are not forwarded.
 */
package com.ak.torch.plak.config;

import com.ak.torch.core.ad.NativeAdHolder;
import com.ak.torch.core.ad.TorchNativeAd;
import com.ak.torch.core.request2.AdRequestListener;
import com.ak.torch.core.request2.AdRequestListener.AdResult;

import java.util.List;

final class ActivityLoadCallback implements AdRequestListener<List<TorchNativeAd>> {
    final ActivityAdLoader owner;

    ActivityLoadCallback(ActivityAdLoader owner) {
        this.owner = owner;
    }

    @Override
    public final void onSuccess(AdResult<List<TorchNativeAd>> result) {
        NativeAdHolder adHolder = new NativeAdHolder(new InterstitialShowListener(this));
        // Assumes at least one ad; an empty list would throw before the owner's listener hears
        // anything.
        adHolder.adData = result.data.get(0);
        owner.listener.onSuccess(new AdResult<>(owner, result.plId, result.isShow, adHolder));
    }

    @Override
    public final void onBackupSuccess(AdResult<List<TorchNativeAd>> result) {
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
