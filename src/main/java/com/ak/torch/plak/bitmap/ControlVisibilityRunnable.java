/*
 * Switches the activity between its playing layout and its end-of-video layout, posted through
 * updateControls; true shows the content image, the replay button and a clickable close label
 * while hiding the volume bar.
 */
package com.ak.torch.plak.bitmap;

import android.view.View;

final class ControlVisibilityRunnable implements Runnable {

    private VideoAdActivity owner;
    private boolean visible;

    ControlVisibilityRunnable(VideoAdActivity owner, boolean visible) {
        this.owner = owner;
        this.visible = visible;
    }

    @Override
    public final void run() {
        if (visible) {
            owner.controlBar.setVisibility(View.GONE);
            owner.contentImage.setVisibility(View.VISIBLE);
            owner.toggleButton.setVisibility(View.VISIBLE);
            owner.countdownButton.showText("关闭");
            owner.countdownButton.setClickable(true);
        } else {
            owner.controlBar.setVisibility(View.VISIBLE);
            owner.contentImage.setVisibility(View.GONE);
            owner.toggleButton.setVisibility(View.GONE);
        }
    }
}
