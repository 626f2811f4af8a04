/*
 * Reports, with a fixed code and message, that the loaded ad yielded no image URLs; nothing is
 * sent once destroy has nulled the listener.
 */
package com.ak.torch.core.loader.view.exit;

final class NoImageFailRunnable implements Runnable {

    private NativeAdListener target;

    NoImageFailRunnable(NativeAdListener target) {
        this.target = target;
    }

    @Override
    public final void run() {
        if (this.target.target.listener != null) {
            this.target.target.listener.onAdLoadFailed(11000007, "\u6ca1\u6709\u5e7f\u544a\u56fe\u7247");
        }
    }
}
