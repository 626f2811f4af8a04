package com.ak.torch.videoplayer.nativeplayer;

/**
 * Drops the released player's views on the UI thread.
 */
final class ReleaseTask implements Runnable {
    private NativePlayer view;

    ReleaseTask(NativePlayer view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.removeAllViews();
    }
}
