/*
 * Turns a single tap seen by a GestureDetector into performClick on the given view. onDown returns
 * true so the detector keeps following the gesture. Scrolls and flings return false, and long
 * presses do nothing.
 */
package com.ak.torch.core.loader.view.splash;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 *@Description:点击动作处理
 */
public final class TapGestureListener implements GestureDetector.OnGestureListener {

    private View view;

    public TapGestureListener(View view) {
        this.view = view;
    }

    public boolean onDown(MotionEvent e) {
        return true;
    }

    public void onShowPress(MotionEvent e) {
    }

    public boolean onSingleTapUp(MotionEvent e) {
        // With a null view, the tap is still consumed but nothing is clicked.
        if (view != null) {
            view.performClick();
        }
        return true;
    }

    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    public void onLongPress(MotionEvent e) {
    }

    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }
}
