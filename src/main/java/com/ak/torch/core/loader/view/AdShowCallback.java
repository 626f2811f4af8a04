/*
 * Runnable posted on attach that tells the view's listener the ad was shown, unless release
 * cleared it.
 */
package com.ak.torch.core.loader.view;

final class AdShowCallback implements Runnable {

    private NativeAdView owner;

    AdShowCallback(NativeAdView view) {
        owner = view;
    }

    @Override
    public final void run() {
        if (owner.adListener != null) {
            owner.adListener.onAdShow();
        }
    }

}
