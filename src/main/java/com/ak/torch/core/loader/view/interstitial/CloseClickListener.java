/*
 * Click handler for the close button; it closes the interstitial without reporting a click.
 */
package com.ak.torch.core.loader.view.interstitial;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {

    private InterstitialAdView view;

    CloseClickListener(InterstitialAdView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        view.close();
    }
}
