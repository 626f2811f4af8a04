/*
 * Click handler for the interstitial image: it reports the click through the view, then closes it,
 * so one click both counts and dismisses.
 */
package com.ak.torch.core.loader.view.interstitial;

import android.support.annotation.RequiresApi;
import android.view.View;

final class AdClickListener implements View.OnClickListener {

    private InterstitialAdView view;

    AdClickListener(InterstitialAdView view) {
        this.view = view;
    }

    @Override
    @RequiresApi(api = 15)
    public final void onClick(View v) {
        view.onAdClicked(v);
        view.close();
    }
}
