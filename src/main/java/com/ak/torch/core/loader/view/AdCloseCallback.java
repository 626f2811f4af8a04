/*
 * Runnable posted by reportClose that tells the view's listener about the close, unless release
 * cleared it.
 */
package com.ak.torch.core.loader.view;

final class AdCloseCallback implements Runnable {

    private NativeAdView owner;

    AdCloseCallback(NativeAdView view) {
        owner = view;
    }

    @Override
    public final void run() {
        if (owner.adListener != null) {
            owner.adListener.onAdClose();
        }
    }

}
