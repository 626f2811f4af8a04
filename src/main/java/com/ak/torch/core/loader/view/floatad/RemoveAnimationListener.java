/*
 * Removes the float ad's window as soon as its slide-out animation ends; the start and repeat
 * events need no action.
 */
package com.ak.torch.core.loader.view.floatad;

import android.content.Context;
import android.view.WindowManager;
import android.view.animation.Animation;

final class RemoveAnimationListener implements Animation.AnimationListener {

    private FloatAdContentView view;

    RemoveAnimationListener(FloatAdContentView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationStart(Animation animation) {

    }

    @Override
    public final void onAnimationRepeat(Animation animation) {

    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // removeViewImmediate detaches synchronously, so the view's onDetachedFromWindow runs
        // before this returns.
        WindowManager windowManager = (WindowManager) view.getContext().getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            windowManager.removeViewImmediate(view);
        }
    }
}
