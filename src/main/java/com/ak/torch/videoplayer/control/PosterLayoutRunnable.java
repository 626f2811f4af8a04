package com.ak.torch.videoplayer.control;

import com.ak.torch.videoplayer.overlay.CenterLayout;

/**
 * Applies the poster's new size.
 */
final class PosterLayoutRunnable implements Runnable {
    private CenterLayout view;

    PosterLayoutRunnable(CenterLayout view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.setLayoutParams(view.getLayoutParams());
    }
}
