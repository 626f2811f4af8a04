/*
 * Posted by ImageLoadCallback when the image download fails; reports code 11000010 to the app
 * listener if it is still set.
 */
package com.ak.torch.core.loader.view.floatad;

final class DownloadFailNotifier  implements Runnable {
    private ImageLoadCallback callback;

    DownloadFailNotifier(ImageLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        if (callback.loader.listener != null) {
            callback.loader.listener.onAdLoadFailed(11000010,"广告图片下载失败");
        }
    }
}
