/*
 * Runnable queued by ProgressBarLayout that adds the track view and then the thumb to it; adding
 * the thumb second draws it above the track.
 */
package com.ak.torch.videoplayer.overlay;

import android.view.View;

final class ProgressAttacher implements Runnable {
    private ProgressBarLayout owner;
    private View view;

    ProgressAttacher(final ProgressBarLayout owner, final View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public final void run() {
        owner.addView(view);
        owner.addView(owner.thumb);
    }
}
