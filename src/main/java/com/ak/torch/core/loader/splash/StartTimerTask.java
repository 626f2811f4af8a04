/*
 * Arms the loader's timeout timer for one request key; loadAds posts this through AppUtils.post
 * instead of calling startTimer directly.
 */
package com.ak.torch.core.loader.splash;

final class StartTimerTask implements Runnable {

    private String adKey;

    private NativeSplashAdLoader owner;

    StartTimerTask(NativeSplashAdLoader splashAdLoader, String adKey) {
        this.owner = splashAdLoader;
        this.adKey = adKey;
    }

    @Override
    public final void run() {
        owner.startTimer(adKey);
    }
}
