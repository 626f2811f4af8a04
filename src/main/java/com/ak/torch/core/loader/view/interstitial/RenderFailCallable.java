/*
 * Runs on the main thread after a render request fails, passing its code and the request's error
 * message to the listener if it is still set.
 */
package com.ak.torch.core.loader.view.interstitial;

import java.util.concurrent.Callable;

final class RenderFailCallable implements Callable {

    private RenderAdRequest request;
    private int code;

    RenderFailCallable(RenderAdRequest request, int code) {
        this.request = request;
        this.code = code;
    }

    @Override
    public final Object call() {
        if (request.loader.listener != null) {
            request.loader.listener.onAdLoadFailed(code, request.getErrorMessage());
        }
        return null;
    }
}
