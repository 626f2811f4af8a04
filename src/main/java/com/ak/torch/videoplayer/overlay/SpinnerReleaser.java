package com.ak.torch.videoplayer.overlay;

/**
 * Stops the spinner and drops its children on the UI thread.
 */
final class SpinnerReleaser implements Runnable {
    private LoadingSpinner spinner;

    SpinnerReleaser(LoadingSpinner spinner) {
        this.spinner = spinner;
    }

    @Override
    public void run() {
        spinner.stopSpin();
        spinner.removeAllViews();
    }
}
