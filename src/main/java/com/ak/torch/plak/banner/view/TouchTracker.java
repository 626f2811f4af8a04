/*
 * Touch listener on the switcher that stores the down and up coordinates on the BannerView for
 * click reporting. The coordinates are relative to the switcher and cut to whole pixels. The
 * gesture detector then decides whether the event is consumed.
 */
package com.ak.torch.plak.banner.view;

import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

final class TouchTracker implements View.OnTouchListener {
    private BannerView view;

    TouchTracker(BannerView view) {
        this.view = view;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.view.downPoint = new Point((int) event.getX(), (int) event.getY());
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            this.view.upPoint = new Point((int) event.getX(), (int) event.getY());
        }

        return this.view.gestureDetector2.onTouchEvent(event);
    }
}
