/*
 * Posted when the first native ad yields no image URLs; reports code 11000007 to the app listener
 * when one is set.
 */
package com.ak.torch.core.loader.view.floatad;

final class NoImageNotifier implements Runnable {
    private AdLoaderListenerImpl callback;

    NoImageNotifier(AdLoaderListenerImpl callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        if (callback.loader.listener != null) {
            callback.loader.listener.onAdLoadFailed(11000007, "没有广告图片");
        }
    }
}
