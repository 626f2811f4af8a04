/*
 * Show-time hook for an interstitial holder: when the ad arrives, it builds an InterstitialAdView
 * from the owning activity loader's activity and view listener and binds its listeners. destroy
 * does nothing.
 */
package com.ak.torch.plak.config;

import com.ak.torch.base.ad.AdLoadListener;
import com.ak.torch.core.ad.TorchNativeAd;
import com.ak.torch.core.loader.view.interstitial.InterstitialAdView;

final class InterstitialShowListener implements AdLoadListener {
    private ActivityLoadCallback    owner;

    InterstitialShowListener(ActivityLoadCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void onAdLoaded(Object ad) {
        InterstitialAdView interstitial = new InterstitialAdView(
                owner.owner.activity, (TorchNativeAd) ad, owner.owner.viewListener);
        interstitial.interstitialViewBindListener();
    }

    @Override
    public final void destroy() {
    }
}
