/*
 * Runs on the main thread after a show request fails, passing its error code and the request's
 * error message to the listener if it is still set.
 */
package com.ak.torch.core.loader.view.interstitial;

import java.util.concurrent.Callable;

final class ShowFailCallable implements Callable {

    private ShowAdRequest request;
    private int code;

    ShowFailCallable(ShowAdRequest request, int code) {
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
