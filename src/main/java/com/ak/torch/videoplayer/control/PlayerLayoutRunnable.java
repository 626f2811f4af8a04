package com.ak.torch.videoplayer.control;

/**
 * Lays the player out again after its size was changed.
 */
final class PlayerLayoutRunnable implements Runnable {
    private BasePlayerView view;

    PlayerLayoutRunnable(BasePlayerView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.requestLayout();
    }
}
