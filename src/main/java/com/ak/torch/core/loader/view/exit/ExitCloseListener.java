/*
 * Confirm-button handler. It acts only while the view still holds its exit loader: it clears the
 * loader's reference, dismisses the dialog and posts the exit callback.
 */
package com.ak.torch.core.loader.view.exit;

import android.view.View;

import com.ak.base.app.AppUtils;

final class ExitCloseListener implements View.OnClickListener {

    final ExitAdView view;

    ExitCloseListener(ExitAdView exitAdView) {
        this.view = exitAdView;
    }

    @Override
    public void onClick(View view) {
        if (this.view.exitListener != null) {
            this.view.exitListener.clearExitAdView();
            this.view.onOrientationChange();
            AppUtils.post(new ExitCallback(this));
        }
    }
}
