package com.ak.torch.videoplayer.overlay;

/**
 * Drops the progress bar's children on the UI thread.
 */
final class ProgressBarReleaser implements Runnable {
    private ProgressBarLayout layout;

    ProgressBarReleaser(ProgressBarLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        layout.removeAllViews();
    }
}
