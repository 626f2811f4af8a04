/*
 * Closes the ad when the countdown label is clicked; that label starts unclickable and is made
 * clickable only by the runnables it posts.
 */
package com.ak.torch.plak.bitmap;

import android.view.View;

/**
 * Close ad listener.
 */
final class CloseClickListener implements View.OnClickListener {

    private VideoAdActivity owner;

    CloseClickListener(VideoAdActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        owner.closeAd();
    }
}
