/*
 * Runnable posted after an ad click that forwards it to the owning view's listener, if any
 * remains.
 */
package com.ak.torch.core.loader.view;

final class AdClickCallback implements Runnable {

    private AdClickListener owner;

    AdClickCallback(AdClickListener view) {
        owner = view;
    }

    @Override
    public final void run() {
        if (owner.owner.adListener != null) {
            owner.owner.adListener.onAdClick();
        }
    }

}
