/*
 * Touch handler for the interstitial image. It stores the down and up coordinates on the view for
 * click reporting, then hands every event to the layout's gesture detector, whose result decides
 * whether the event is consumed.
 */
package com.ak.torch.core.loader.view.interstitial;

import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

final class AdTouchListener implements View.OnTouchListener {

    private InterstitialAdView view;

    AdTouchListener(InterstitialAdView view) {
        this.view = view;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            view.downPoint = new Point((int) event.getX(), (int) event.getY());
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            view.upPoint = new Point((int) event.getX(), (int) event.getY());
        }
        return view.getGestureDetector(view.imageView).onTouchEvent(event);
    }
}
