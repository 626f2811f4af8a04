/*
 * Entry point for reward video loads. It tags the request with display type 3 and runs
 * NativeAdLoader with a RewardLoadCallback, which reads activity, listener, rewardListener and
 * autoPlay from this object's package-private fields.
 */
package com.ak.torch.plak.config;

import android.app.Activity;

import com.ak.torch.base.listener.RwdVdViewListener;
import com.ak.torch.base.model.AdRequest;
import com.ak.torch.core.request2.AdRequestListener;

public final class RewardVideoLoader implements com.ak.torch.core.request2.AdRequest {
    Activity                                            activity;
    private AdRequest                               adRequest;
    AdRequestListener                                   listener;
    RwdVdViewListener                                   rewardListener;
    /**
     * Passed to VideoCache.cacheVideo when the ad loads.
     */
    boolean                                             autoPlay;

    public RewardVideoLoader(
            AdRequest adRequest,
            Activity activity,
            AdRequestListener listener,
            RwdVdViewListener rewardListener,
            boolean autoPlay) {
        this.activity = activity;
        this.adRequest = adRequest;
        this.listener = listener;
        this.rewardListener = rewardListener;
        this.autoPlay = autoPlay;

        this.adRequest.setDisplayType(3);
    }

    @Override
    public final void request() {
        // A fresh NativeAdLoader and callback are built on each call, so every request has its own
        // callback.
        new NativeAdLoader(adRequest, new RewardLoadCallback(this)).request();
    }
}
