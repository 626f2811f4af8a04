/*
 * Reports success with the stored native ad's key once the float content view exists; skipped when
 * the listener has been cleared.
 */
package com.ak.torch.core.loader.view.floatad;

final class LoadSuccessNotifier  implements Runnable {
    private ImageLoadCallback callback;

    LoadSuccessNotifier(ImageLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        if (callback.loader.listener != null) {
            callback.loader.listener.onAdLoadSuccess(callback.loader.nativeAd.getKey());
        }
    }
}
