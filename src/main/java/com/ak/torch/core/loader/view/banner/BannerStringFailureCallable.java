package com.ak.torch.core.loader.view.banner;

import java.util.concurrent.Callable;

/**
 * Forwards a load failure to the app listener; assumes the banner loader still has a listener.
 */
final class BannerStringFailureCallable implements Callable {

    private BannerAdLoader bannerAdLoader;
    private int code;
    private String msg;

    BannerStringFailureCallable(BannerAdLoader bannerAdLoader, int code, String msg) {
        this.bannerAdLoader = bannerAdLoader;
        this.code = code;
        this.msg = msg;
    }

    @Override
    public Object call() {
        bannerAdLoader.listener.onAdLoadFailed(code, msg);
        return null;
    }
}
