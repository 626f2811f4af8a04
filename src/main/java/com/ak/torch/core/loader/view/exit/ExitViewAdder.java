/*
 * Posted by ExitAdView.show to add the dialog to the activity's window with full-screen layout
 * parameters.
 */
package com.ak.torch.core.loader.view.exit;

import android.view.WindowManager;

final class ExitViewAdder implements Runnable {

    private ExitAdView view;
    private WindowManager windowManager;
    private WindowManager.LayoutParams params;

    ExitViewAdder(ExitAdView exitAdView, WindowManager windowManager, WindowManager.LayoutParams params) {
        this.view = exitAdView;
        this.windowManager = windowManager;
        this.params = params;
    }

    @Override
    public void run() {
        // Skips the add if the view was released or the activity began finishing between show and
        // this run.
        if (view.activity == null || view.activity.isFinishing()) {
            return;
        }
        windowManager.addView(view, params);
    }
}
