/*
 * Hands a loaded splash ad to the listener of the owning loader. SplashLoadCallback.onSuccess
 * posts this only after it has claimed the request key, and run passes result.data to
 * onAdLoadSuccess.
 */
package com.ak.torch.core.loader.splash;

import com.ak.torch.core.ad.TorchNativeSplashAd;
import com.ak.torch.core.request2.AdRequestListener;

final class SuccessNotifier implements Runnable {

    private SplashLoadCallback owner;

    private AdRequestListener.AdResult<TorchNativeSplashAd> result;

    SuccessNotifier(SplashLoadCallback splashLoadCallback, AdRequestListener.AdResult<TorchNativeSplashAd> result) {
        this.owner = splashLoadCallback;
        this.result = result;
    }

    @Override
    public final void run() {
        owner.owner.listener.onAdLoadSuccess(result.data);
    }
}
