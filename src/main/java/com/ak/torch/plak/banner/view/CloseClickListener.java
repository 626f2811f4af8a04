/*
 * Closes the banner with true when the close icon is tapped, so the controller's refresh timer
 * stops too.
 */
package com.ak.torch.plak.banner.view;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    private BannerView view;

    CloseClickListener(BannerView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View view) {
        this.view.close(true);
    }
}
