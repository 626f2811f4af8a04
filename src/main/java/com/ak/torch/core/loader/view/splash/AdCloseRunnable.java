/*
 * Posted by SplashLifecycleCallbacks.close to report the ad's close to the owner's listener.
 */
package com.ak.torch.core.loader.view.splash;

final class AdCloseRunnable implements Runnable {

    private SplashLifecycleCallbacks owner;

    AdCloseRunnable(SplashLifecycleCallbacks owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.listener.onAdClose();
    }
}
