package com.ak.torch.videoplayer.control;

import com.ak.torch.videoplayer.overlay.OverlayMask;

/**
 * Applies the video surface's new size.
 */
final class SurfaceLayoutRunnable implements Runnable {
    private OverlayMask view;

    SurfaceLayoutRunnable(OverlayMask view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.setLayoutParams(view.getLayoutParams());
    }
}
