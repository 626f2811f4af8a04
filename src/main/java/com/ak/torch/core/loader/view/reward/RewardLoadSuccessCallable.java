/*
 * Tells the owner's listener that an ad loaded. Nothing is reported when no listener is set, and
 * the call always returns null.
 */
package com.ak.torch.core.loader.view.reward;

import com.ak.torch.core.ad.AdLoadParams;
import com.ak.torch.core.request2.AdRequestListener;

import java.util.concurrent.Callable;

/**
 * @Description: 广告获取成功回调
 */
final class RewardLoadSuccessCallable implements Callable {

    private RewardAdRequest task;
    private AdRequestListener.AdResult response;

    RewardLoadSuccessCallable(RewardAdRequest task, AdRequestListener.AdResult response) {
        this.task = task;
        this.response = response;
    }

    @Override
    public Object call() {
        if (task.owner.listener != null) {
            // The cast is needed because the result is held as a raw type. The listener gets the
            // native ad's key when a native ad exists, and the ad's tag otherwise.
            AdLoadParams ad = (AdLoadParams) response.data;
            task.owner.listener.onAdLoadSuccess(ad.nativeAd != null ? ad.nativeAd.getKey() : ad.tag);
        }
        return null;
    }
}
