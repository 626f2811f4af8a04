/*
 * Carries one click's key, activity, view and down and up points, and when run forwards them with
 * the code 77601 to the bridge of the ClickDispatcher that created it.
 */
package com.calteno.videoplayer;

import android.app.Activity;
import android.graphics.Point;
import android.view.View;

final class ClickDispatchTask implements Runnable {
    private Activity activity;
    private Point downPoint;
    private ClickDispatcher owner;
    private String source;
    private View view;
    private Point upPoint;

    ClickDispatchTask(ClickDispatcher clickDispatcher, String key, Activity activity, View view, Point downPoint, Point upPoint) {
        owner = clickDispatcher;
        source = key;
        this.activity = activity;
        this.view = view;
        this.downPoint = downPoint;
        this.upPoint = upPoint;
    }

    @Override
    public final void run() {
        // The owner's bridge field is read at run time rather than copied at construction.
        owner.bridge.invoke(77601, source, activity, view, downPoint, upPoint);
    }
}
