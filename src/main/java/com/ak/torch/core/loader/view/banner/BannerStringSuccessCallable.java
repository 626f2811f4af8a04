/*
 * Forwards an ad info string to the loader's outer listener; the listener is read from the loader
 * when call runs, not when the callable is built.
 */
package com.ak.torch.core.loader.view.banner;

import java.util.concurrent.Callable;

final class BannerStringSuccessCallable implements Callable {

    private BannerAdLoader bannerAdLoader;
    private String adInfo;

    BannerStringSuccessCallable(BannerAdLoader bannerAdLoader, String adInfo) {
        this.bannerAdLoader = bannerAdLoader;
        this.adInfo = adInfo;
    }

    @Override
    public Object call() {
        bannerAdLoader.listener.onAdLoadSuccess(adInfo);
        return null;
    }
}
