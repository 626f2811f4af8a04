/*
 * Runnable posted by SplashPlayer.release. It removes all of the player's child views with
 * removeAllViewsInLayout, which does not request a new layout.
 */
package com.ak.torch.videoplayer.splash;

final class SplashViewRemover implements Runnable {

    private SplashPlayer player;

    SplashViewRemover(SplashPlayer player) {
        this.player = player;
    }

    @Override
    public final void run() {
        player.removeAllViewsInLayout();
    }
}
