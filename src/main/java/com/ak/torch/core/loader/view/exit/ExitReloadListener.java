/*
 * Cancel-button handler: it always dismisses the dialog, then asks the exit loader, if still set,
 * to load another ad.
 */
package com.ak.torch.core.loader.view.exit;

import android.view.View;

final class ExitReloadListener implements View.OnClickListener {

    private ExitAdView view;

    ExitReloadListener(ExitAdView exitAdView) {
        this.view = exitAdView;
    }

    @Override
    public void onClick(View view) {
        this.view.onOrientationChange();
        if (this.view.exitListener != null) {
            this.view.exitListener.loadAds();
        }
    }
}
