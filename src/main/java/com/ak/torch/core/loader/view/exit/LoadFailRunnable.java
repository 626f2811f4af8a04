/*
 * Passes the native loader's error code and description unchanged to the exit-ad listener,
 * skipping the call once destroy has nulled that listener.
 */
package com.ak.torch.core.loader.view.exit;

final class LoadFailRunnable implements Runnable {
    private NativeAdListener target;
    private String errorMessage;
    private int errorCode;

    LoadFailRunnable(NativeAdListener target, int code, String desc) {
        this.target = target;
        this.errorCode = code;
        this.errorMessage = desc;
    }

    @Override
    public final void run() {
        if (target.target.listener != null) {
            target.target.listener.onAdLoadFailed(errorCode, errorMessage);
        }
    }
}
