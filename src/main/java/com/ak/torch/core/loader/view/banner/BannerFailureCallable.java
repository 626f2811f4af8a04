/*
 * Delivers a failed banner load to the loader's outer listener, using the given code and the
 * message the request holds when call runs.
 */
package com.ak.torch.core.loader.view.banner;

import java.util.concurrent.Callable;

final class BannerFailureCallable implements Callable {

    private BannerLoadRequest request;
    private int code;

    BannerFailureCallable(BannerLoadRequest request, int code) {
        this.request = request;
        this.code = code;
    }

    @Override
    public Object call() {
        request.bannerLoader.listener.onAdLoadFailed(code, request.getErrorMessage());
        return null;
    }
}
