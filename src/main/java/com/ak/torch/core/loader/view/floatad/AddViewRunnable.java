/*
 * Adds the float ad view as a window when run, but only while the view's context is an Activity
 * that is not finishing.
 */
package com.ak.torch.core.loader.view.floatad;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

final class AddViewRunnable implements Runnable {

    private FloatAdContentView view;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;

    AddViewRunnable(FloatAdContentView view, WindowManager windowManager, WindowManager.LayoutParams layoutParams) {
        this.view = view;
        this.windowManager = windowManager;
        this.layoutParams = layoutParams;
    }

    @Override
    public final void run() {
        if (windowManager != null) {
            Context context = view.getContext();
            // An application-type window needs a live Activity's window token, so a non-Activity
            // or finishing context is skipped instead of attempting the add.
            if (context == null || !(context instanceof Activity) || ((Activity) context).isFinishing()) {
                return;
            }
            windowManager.addView(view, layoutParams);
        }
    }
}
