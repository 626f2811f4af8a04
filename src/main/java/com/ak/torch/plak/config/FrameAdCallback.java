package com.ak.torch.plak.config;

import com.ak.torch.base.ad.AdLoadListener;

/**
 * The sponsor's side of the first banner: showing it keeps the 30 s refresh running, destroying it
 * stops the refresh and closes the banner.
 */
final class FrameAdCallback implements AdLoadListener {
    private FrameLoadCallback callback;

    FrameAdCallback(FrameLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onAdLoaded(Object ad) {
        callback.owner.tracker.startTimer();
    }

    @Override
    public final void destroy() {
        callback.owner.tracker.destroy();
    }
}
