/*
 * Tells the listener a new exit view replaced an earlier one, passing the key of the ad stored on
 * the loader when the runnable runs.
 */
package com.ak.torch.core.loader.view.exit;

final class RefreshSuccessRunnable implements Runnable {

    private ImageLoadCallback target;

    RefreshSuccessRunnable(ImageLoadCallback target) {
        this.target = target;
    }

    @Override
    public final void run() {
        if (this.target.target.listener != null) {
            this.target.target.listener.onAdRefreshSuccess(target.target.nativeAd.getKey());
        }
    }
}
