package com.ak.torch.videoplayer.overlay;

/**
 * Applies the thumb's new margin with a layout pass on the UI thread.
 */
final class ThumbUpdater implements Runnable {
    private ProgressBarLayout layout;

    ThumbUpdater(ProgressBarLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        layout.thumb.setLayoutParams(layout.thumbParams);
    }
}
