/*
 * Records where a touch on the root layout goes down and where it goes up, truncating coordinates
 * to whole pixels, and passes every event on to the gesture detector.
 */
package com.ak.torch.plak.bitmap;

import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

/**
 * Records touch down/up points and forwards events to the gesture detector.
 */
final class TouchPositionListener implements View.OnTouchListener {

    private VideoAdActivity owner;

    TouchPositionListener(VideoAdActivity owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // A new Point replaces the previous one on each gesture, so AdClickTask reads the
            // latest pair; moves and other actions leave both points unchanged.
            owner.downPoint = new Point((int) event.getX(), (int) event.getY());
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            owner.upPoint = new Point((int) event.getX(), (int) event.getY());
        }
        // Whatever the gesture detector returns decides whether the root layout consumes this
        // event.
        return owner.gestureDetector.onTouchEvent(event);
    }
}
