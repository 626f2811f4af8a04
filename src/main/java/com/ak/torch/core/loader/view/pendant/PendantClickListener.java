/*
 * Close handler for the pendant's badge: a click removes the pendant through onOrientationChange,
 * the same path dismiss uses.
 */
package com.ak.torch.core.loader.view.pendant;

import android.view.View;

final class PendantClickListener implements View.OnClickListener {

    private PendantAdView pendantAdView;

    PendantClickListener(PendantAdView pendantAdView){
        this.pendantAdView = pendantAdView;
    }

    @Override
    public final void onClick(View v) {
        this.pendantAdView.onOrientationChange();
    }
}
