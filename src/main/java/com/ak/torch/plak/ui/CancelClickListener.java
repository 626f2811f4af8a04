/*
 * Closes the installed-app page when the Done button this listener is attached to is clicked.
 */
package com.ak.torch.plak.ui;

import android.view.View;

final class CancelClickListener implements View.OnClickListener{

    private InstalledActivity activity;

    CancelClickListener(InstalledActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.getActivity().finish();
    }
}
