/*
 * Delivers a load failure to the listener of a NativeSplashAdLoader. NativeSplashAdLoader.fail
 * hands this to AppUtils.post, and when it runs it passes the captured error code and message to
 * onAdLoadFailed.
 */
package com.ak.torch.core.loader.splash;

final class FailureNotifier implements Runnable {

    private NativeSplashAdLoader owner;

    private int errorCode;

    private String errorMessage;

    FailureNotifier(NativeSplashAdLoader splashAdLoader, int errorCode, String errorMessage) {
        this.owner = splashAdLoader;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public final void run() {
        // The listener is read when the task runs, so it reaches whichever listener the loader
        // holds at that moment.
        owner.listener.onAdLoadFailed(errorCode, errorMessage);
    }
}
