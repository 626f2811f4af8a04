/*
 * Carries the native loader's error code and message from AdLoaderListenerImpl to the app listener
 * unchanged; it does nothing once destroy has cleared the listener.
 */
package com.ak.torch.core.loader.view.floatad;

final class LoadFailedNotifier implements Runnable {
    private AdLoaderListenerImpl callback;
    private int code;
    private String message;

    LoadFailedNotifier(AdLoaderListenerImpl callback, int code, String message) {
        this.callback = callback;
        this.code = code;
        this.message = message;
    }

    @Override
    public final void run() {
        if (callback.loader.listener != null) {
            callback.loader.listener.onAdLoadFailed(code,message);
        }
    }
}
