/*
 * Click handler for a native ad view: passes the click and both recorded touch points to the ad,
 * posts the listener callback, then calls the subclass's afterClick. The view's context must be an
 * Activity for the cast.
 */
package com.ak.torch.core.loader.view;

import android.app.Activity;
import android.view.View;

import com.ak.base.app.AppUtils;

final class AdClickListener implements View.OnClickListener {


    final NativeAdView owner;

    AdClickListener(NativeAdView nativeAdView) {
        this.owner = nativeAdView;
    }

    @Override
    public final void onClick(View view) {
        if (owner.nativeAd == null) {
            return;
        }
        owner.nativeAd.onAdClick((Activity) owner.getContext(), owner, owner.downPoint, owner.upPoint);
        AppUtils.post(new AdClickCallback(this));
        owner.afterClick();
    }


}
