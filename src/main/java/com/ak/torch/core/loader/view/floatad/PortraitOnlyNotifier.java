/*
 * Posted by loadAds when the display orientation is not portrait; reports code 31000002 if the
 * listener is still set.
 */
package com.ak.torch.core.loader.view.floatad;

final class PortraitOnlyNotifier implements Runnable {
    private FloatAdLoader loader;

    PortraitOnlyNotifier(FloatAdLoader loader) {
        this.loader = loader;
    }

    @Override
    public final void run() {
        if (loader.listener != null) {
            loader.listener.onAdLoadFailed(31000002, "悬浮广告只在竖屏展示!");
        }
    }
}
