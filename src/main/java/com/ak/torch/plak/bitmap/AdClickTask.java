/*
 * Background task that reports an ad click to the activity's listener, with the down and up points
 * TouchPositionListener last stored on the activity; it does nothing without a listener.
 */
package com.ak.torch.plak.bitmap;

import android.view.View;

import com.ak.threadpool.task.BaseTask;

/**
 * AD click task.
 */
final class AdClickTask extends BaseTask {

    private AdClickListener clickListener;
    private View clickedView;

    AdClickTask(AdClickListener acl, String name, View view) {
        super(name, 99);
        this.clickListener = acl;
        this.clickedView = view;
    }

    @Override
    public final Object call() {
        if (clickListener.owner.hasListener()) {
            clickListener.owner.listener.onAdClick(clickedView, clickListener.owner.downPoint, clickListener.owner.upPoint);
        }
        // The task only has a side effect, so it returns null.
        return null;
    }
}
