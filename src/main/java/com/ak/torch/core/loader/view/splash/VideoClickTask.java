/*
 * Runnable, posted after a video splash click, that passes the click to the view's loader
 * listener.
 */
package com.ak.torch.core.loader.view.splash;

/**
 * 类描述：开屏上报点击事件
 */
final class VideoClickTask implements Runnable {

    private NativeVideoSplashView view;

    VideoClickTask(NativeVideoSplashView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        this.view.listener.onAdClick();
    }
}
