/*
 * Hands each click on the ad info card to a background task, passing the clicked view along so the
 * task can report it.
 */
package com.ak.torch.plak.bitmap;

import android.view.View;

import com.ak.threadpool.task.Task;

/**
 * AD top view click listener.
 */
final class AdClickListener implements View.OnClickListener {

    final VideoAdActivity owner;

    AdClickListener(VideoAdActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        Task.execute(new AdClickTask(this, "prepare", v));
    }
}
