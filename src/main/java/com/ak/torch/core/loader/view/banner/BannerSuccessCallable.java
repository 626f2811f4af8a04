/*
 * Reports a successful banner load to the loader's outer listener, passing the key of the ad
 * stored on the loader when call runs.
 */
package com.ak.torch.core.loader.view.banner;

import java.util.concurrent.Callable;

final class BannerSuccessCallable implements Callable {

    private BannerLoadRequest request;

    BannerSuccessCallable(BannerLoadRequest request) {
        this.request = request;
    }

    @Override
    public Object call() {
        request.bannerLoader.listener.onAdLoadSuccess(request.bannerLoader.loadedAd.getKey());
        return null;
    }
}
