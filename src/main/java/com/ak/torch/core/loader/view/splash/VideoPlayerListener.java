/*
 * Forwards player events to the ad adapter as numbered video states and keeps the skip countdown
 * and playedPosition in step with playback. A skip from the player reports its own state and then
 * closes the splash through pausableAdapter.
 */
package com.ak.torch.core.loader.view.splash;

import com.ak.torch.player.PlayerCallback;

/**
 * 类描述：视频监听
 */
final class VideoPlayerListener implements PlayerCallback {

    private NativeVideoSplashView view;

    VideoPlayerListener(NativeVideoSplashView view) {
        this.view = view;
    }

    @Override
    public final void playVideo() {
        // not deal.
    }

    @Override
    public final void onVideoStart(int duration) {
        this.view.ad.mNativeAdapter.onVideoChanged(82, duration, 0);
    }

    @Override
    public final void showCountdown(int durationMs1, int durationMs2) {
        // The countdown takes whole seconds, truncated: 4500 ms shows 4.
        this.view.lifecycleView.setCountdown(durationMs2 / 1000);
        this.view.ad.mNativeAdapter.onVideoChanged(81, durationMs1, 0);
    }

    @Override
    public final void onVideoComplete() {
        // not deal.
    }

    @Override
    public final void onVideoPause(int durationMs) {
        this.view.ad.mNativeAdapter.onVideoChanged(83, durationMs, 0);
    }

    @Override
    public final void onProgressUpdate(int currentMs, int totalMs) {
        this.view.playedPosition = currentMs;
        // Remaining time in whole seconds, truncated: 3200 ms into a 5000 ms video gives 1.
        view.lifecycleView.setCountdown((totalMs - currentMs) / 1000);
        view.ad.mNativeAdapter.updateVideoProgress(currentMs);
    }

    @Override
    public final void onVideoSkip(int durationMs) {
        this.view.ad.mNativeAdapter.onVideoChanged(85, durationMs, 0);
        this.view.pausableAdapter.close();
    }
}
