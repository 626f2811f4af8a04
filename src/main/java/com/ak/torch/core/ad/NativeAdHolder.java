/*
 * Pairs a load listener with the ad data meant for it: postCallback hands an AdCallbackTask to
 * Task.post, which delivers adData to onAdLoaded, and getKey prefers a TorchNativeAd's own key
 * over the one set here.
 */
package com.ak.torch.core.ad;

import com.ak.torch.base.ad.AdLoadListener;
import com.ak.threadpool.task.Task;

final public class NativeAdHolder {
    public AdLoadListener adapter;
    public Object adData;
    private String key;

    public NativeAdHolder(AdLoadListener adapter) {
        this.adapter = adapter;
    }

    public final void postCallback() {
        Task.post(new AdCallbackTask(this));
    }

    public final void setKey(String key) {
        this.key = key;
    }

    public final String getKey() {
        if (adData != null) {
            if (adData instanceof TorchNativeAd) return ((TorchNativeAd) adData).getKey();
        }
        return key;
    }
}
