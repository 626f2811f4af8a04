/*
 * Runs on the main thread after a show request has already called postCallback on its holder, and
 * reports the holder's key. The cast is needed because the result is stored as a raw AdResult.
 */
package com.ak.torch.core.loader.view.interstitial;

import com.ak.torch.core.ad.NativeAdHolder;
import com.ak.torch.core.request2.AdRequestListener;

import java.util.concurrent.Callable;

final class ShowSuccessCallable implements Callable {

    private ShowAdRequest request;
    private AdRequestListener.AdResult result;

    ShowSuccessCallable(ShowAdRequest request, AdRequestListener.AdResult result) {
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
