/*
 * Reports an image-download failure with a fixed code and message to the loader's listener;
 * nothing is sent once destroy has nulled that listener.
 */
package com.ak.torch.core.loader.view.exit;

final class DownloadFailRunnable implements Runnable {

    private ImageLoadCallback target;

    DownloadFailRunnable(ImageLoadCallback target) {
        this.target = target;
    }

    @Override
    public final void run() {
        if (target.target.listener != null) {
            target.target.listener.onAdLoadFailed(11000010, "\u5e7f\u544a\u56fe\u7247\u4e0b\u8f7d\u5931\u8d25");
        }
    }
}
