/*
 * Runnable, posted after an image splash click, that tells the splash view's loader listener about
 * the click.
 */
package com.ak.torch.core.loader.view.splash;

/**
 * 类描述：开屏上报点击事件
 */
final class SplashClickTask implements Runnable {

    private NativeSplashView splashView;

    SplashClickTask(NativeSplashView splashView) {
        this.splashView = splashView;
    }

    @Override
    public final void run() {
        this.splashView.listener.onAdClick();
    }
}
