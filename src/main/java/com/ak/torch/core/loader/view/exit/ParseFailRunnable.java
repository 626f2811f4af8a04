/*
 * Reports, with a fixed code and message, that ExitAdView.create returned null for the loaded ad;
 * silent once the listener is cleared.
 */
package com.ak.torch.core.loader.view.exit;

final class ParseFailRunnable implements Runnable {

    private ImageLoadCallback target;

    ParseFailRunnable(ImageLoadCallback target) {
        this.target = target;
    }

    @Override
    public final void run() {
        if (this.target.target.listener != null) {
            this.target.target.listener.onAdLoadFailed(11000006, "\u5e7f\u544a\u89e3\u6790\u5931\u8d25");
        }
    }
}
