package com.ak.torch.core.loader.view;

import android.view.View;

/**
 * Close-badge tap handler; it closes the ad the same way a rotation does.
 */
final class AdViewClickListener implements View.OnClickListener {

    private NativeAdView adView;

    AdViewClickListener(NativeAdView adView) {
        this.adView = adView;
    }

    @Override
    public final void onClick(View v) {
        adView.onOrientationChange();
    }
}
