/*
 * Background task, started at the end of onCreate after all views are added, that reports the ad
 * as shown by passing the root layout to the listener, if one is set.
 */
package com.ak.torch.plak.bitmap;

import com.ak.threadpool.task.BaseTask;

/**
 * Show ad task.
 */
final class ShowAdTask extends BaseTask {

    private VideoAdActivity owner;

    ShowAdTask(VideoAdActivity owner, String name) {
        super(name, 99);
        this.owner = owner;
    }

    @Override
    public final Object call() {
        if (owner.hasListener()) {
            owner.listener.onAdShow(owner.rootLayout);
        }
        return null;
    }
}
