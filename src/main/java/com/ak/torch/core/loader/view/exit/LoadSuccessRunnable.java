/*
 * Tells the listener a first exit view is ready, passing the key of the ad stored on the loader at
 * the time the runnable runs.
 */
package com.ak.torch.core.loader.view.exit;

final class LoadSuccessRunnable implements Runnable {

    private ImageLoadCallback target;

    LoadSuccessRunnable(ImageLoadCallback target) {
        this.target = target;
    }

    @Override
    public final void run() {
        if (target.target.listener != null) {
            target.target.listener.onAdLoadSuccess(target.target.nativeAd.getKey());
        }
    }
}
