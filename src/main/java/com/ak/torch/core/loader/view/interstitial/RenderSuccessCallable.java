/*
 * Runs on the main thread after a render request has cached an ad, and reports the holder's key.
 * The cast is needed because the result field is stored as a raw AdResult.
 */
package com.ak.torch.core.loader.view.interstitial;

import com.ak.torch.core.ad.NativeAdHolder;
import com.ak.torch.core.request2.AdRequestListener;

import java.util.concurrent.Callable;

final class RenderSuccessCallable implements Callable {

    private RenderAdRequest request;
    private AdRequestListener.AdResult result;

    RenderSuccessCallable(RenderAdRequest request, AdRequestListener.AdResult result) {
        this.request = request;
        this.result = result;
    }

    @Override
    public final Object call() {
        if (request.loader.listener != null) {
            request.loader.listener.onAdLoadSuccess(((NativeAdHolder)result.data).getKey());
        }
        return null;
    }
}
