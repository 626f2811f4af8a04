/*
 * Posted when the exit dialog is dismissed; it removes the view from the window manager at once
 * with removeViewImmediate, and does nothing for a null manager.
 */
package com.ak.torch.core.loader.view.exit;

import android.view.WindowManager;

final class ExitViewRemover implements Runnable {

    private ExitAdView view;
    private WindowManager windowManager;

    ExitViewRemover(ExitAdView exitAdView, WindowManager windowManager) {
        this.view = exitAdView;
        this.windowManager = windowManager;
    }

    @Override
    public void run() {
        if (windowManager != null) {
            windowManager.removeViewImmediate(view);
        }
    }
}
