/*
 * Callable that forwards a switcher click to the banner's listener through onAdClick and returns
 * null.
 */
package com.ak.torch.plak.banner.view;

import java.util.concurrent.Callable;

final class AdClickCallable implements Callable {
    private AdClickListener view;

    AdClickCallable(AdClickListener view) {
        this.view = view;
    }

    @Override
    public final Object call() {
        this.view.view.listener.onAdClick();
        return null;
    }
}
