/*
 * Posted by removeFromWindow to take the float ad's window down at once, without animation; a null
 * window manager means nothing is removed.
 */
package com.ak.torch.core.loader.view.floatad;

import android.view.WindowManager;

final class RemoveViewRunnable implements Runnable {

    private FloatAdContentView view;
    private WindowManager windowManager;

    RemoveViewRunnable(FloatAdContentView view, WindowManager windowManager) {
        this.view = view;
        this.windowManager = windowManager;
    }

    @Override
    public final void run() {
        if (windowManager != null) {
            windowManager.removeViewImmediate(view);
        }
    }
}
