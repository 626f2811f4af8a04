/*
 * Handles a click on the exit dialog's ad area. It reports the click with the recorded touch
 * points and posts a ClickRunnable. It then asks the exit loader to load again and dismisses the
 * dialog through afterClick.
 */
package com.ak.torch.core.loader.view.exit;

import android.view.View;

import com.ak.base.app.AppUtils;

final class ExitAdClickListener implements View.OnClickListener {

    final ExitAdView view;

    ExitAdClickListener(ExitAdView exitAdView) {
        this.view = exitAdView;
    }

    @Override
    public void onClick(View v) {
        if (view.nativeAd == null) {
            return;
        }
        view.nativeAd.onAdClick(view.activity, view, view.downPoint, view.upPoint);
        AppUtils.post(new ClickRunnable(this));
        if (view.exitListener != null) {
            view.exitListener.loadAds();
        }
        view.afterClick();
    }
}
