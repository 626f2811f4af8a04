/*
 * Replays the video when the replay button is clicked: it restores the playing layout, clears
 * completed so a later close reports completion again, then reloads the player.
 */
package com.ak.torch.plak.bitmap;

import android.view.View;

final class SkipClickListener implements View.OnClickListener {

    private VideoAdActivity owner;

    SkipClickListener(VideoAdActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        if (owner.videoController != null) {
            owner.updateControls(false);
            owner.completed = false;
            owner.videoController.reload();
        }
    }
}
