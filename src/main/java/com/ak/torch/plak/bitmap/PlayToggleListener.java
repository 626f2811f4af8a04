/*
 * Toggles sound when the volume bar is clicked, updating the bar's state and the player's mute
 * setting together.
 */
package com.ak.torch.plak.bitmap;

import android.view.View;

/**
 * Sound on/off toggle listener.
 */
final class PlayToggleListener implements View.OnClickListener {

    private VideoAdActivity owner;

    PlayToggleListener(VideoAdActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Both updates below take the inverse of isPlaying, so the bar and the controller always
        // receive the same value.
        boolean muted = owner.videoController.isPlaying();
        owner.controlBar.updateState(!muted);
        owner.videoController.setMute(!muted);
    }
}
