/*
 * Makes the countdown label clickable so a click or the back key closes the ad; posted once
 * progress reaches ten seconds or under a second remains.
 */
package com.ak.torch.plak.bitmap;

final class EnableCloseRunnable implements Runnable {
    private VideoAdActivity owner;

    EnableCloseRunnable(VideoAdActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.countdownButton.setClickable(true);
    }
}
