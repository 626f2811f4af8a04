/*
 * Posted when FloatAdContentView.create returns null after the images loaded; reports code
 * 11000006 if the listener is still set.
 */
package com.ak.torch.core.loader.view.floatad;

final class ParseFailNotifier implements Runnable {

    private ImageLoadCallback callback;

    ParseFailNotifier(ImageLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        if (callback.loader.listener != null) {
            callback.loader.listener.onAdLoadFailed(11000006, "广告解析失败");
        }
    }
}
