/*
 * Makes the countdown label unclickable, so neither a click nor the back key can close the ad;
 * posted by progress updates while closing is not yet allowed.
 */
package com.ak.torch.plak.bitmap;

final class DisableCloseRunnable implements Runnable {
    private VideoAdActivity owner;

    DisableCloseRunnable(VideoAdActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.countdownButton.setClickable(false);
    }
}
