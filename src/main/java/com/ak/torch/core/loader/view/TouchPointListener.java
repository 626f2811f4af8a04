/*
 * Records where a touch goes down and where it goes up on a bound view into the owning
 * NativeAdView, which passes both points to the ad when the view is clicked.
 */
package com.ak.torch.core.loader.view;

import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

final class TouchPointListener implements View.OnTouchListener {

    private NativeAdView owner;

    TouchPointListener(NativeAdView view) {
        owner = view;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            owner.downPoint = new Point((int) motionEvent.getX(), (int) motionEvent.getY());
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            owner.upPoint = new Point((int) motionEvent.getX(), (int) motionEvent.getY());
        }
        // Returning false leaves the event unconsumed, so the view's own click handling still
        // runs.
        return false;
    }

}
