/*
 * Fires maxWaitTime after it is armed. If a reloadable request has been stored, it retries that
 * request; otherwise it fails the load for its key with a timeout code.
 */
package com.ak.torch.core.loader.splash;

import java.util.TimerTask;

final class TimeoutTask extends TimerTask {

    private String adKey;

    private NativeSplashAdLoader owner;

    TimeoutTask(NativeSplashAdLoader splashAdLoader, String adKey) {
        this.owner = splashAdLoader;
        this.adKey = adKey;
    }

    @Override
    public final void run() {
        if (owner.nativeAd != null) {
            owner.nativeAd.retry();
        } else {
            owner.fail(adKey, 11000013, "splash_time_out");
        }
    }
}
