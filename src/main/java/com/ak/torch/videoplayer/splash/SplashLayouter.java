package com.ak.torch.videoplayer.splash;

import com.ak.base.app.AppUtils;
import com.ak.base.log.Logger;
import com.ak.torch.videoplayer.control.BasePlayer;
import com.ak.torch.videoplayer.control.BasePlayerView;
import com.ak.torch.videoplayer.control.ViewLayerManager;
import com.ak.torch.videoplayer.overlay.CountdownView;

public final class SplashLayouter extends BasePlayer {

    private boolean countdownStarted = false;

    public SplashLayouter(BasePlayerView playerView) {
        super(playerView);
    }

    @Override
    public final void onPrepared() {

    }

    @Override
    public final void onVideoStart(int duration) {
        // Shows "3" before the first time update arrives, so the countdown is visible from the
        // very first frame.
        showCountdown("3");
        ViewLayerManager layerManager = playerView.getViewLayerManager();
        layerManager.attachPrimary();
        layerManager.attachSeptenary();
        layerManager.attachVigenary();
        layerManager.attachUnvigenary();
        layerManager.attachDuovigenary();
    }

    @Override
    public final void onBufferUpdate(int bufferProgress, int currentMills) {

    }

    @Override
    public final void onSeekComplete(int fromProgress, int toProgress, int volume) {

    }

    @Override
    public final void onError(int code) {

    }

    @Override
    public final void onBufferChanged(int percent, int current) {

    }

    @Override
    public final void onComplete() {
        ViewLayerManager layerManager = playerView.getViewLayerManager();
        layerManager.attachPrimary();
        layerManager.attachSeptenary();
        layerManager.attachVigenary();
        layerManager.attachUnvigenary();
        layerManager.attachDuovigenary();
    }

    @Override
    public final void onVolumeChanged(int volume) {

    }

    /**
     * Counts down over a fixed 3000 ms window; current=1200 gives remain=1800, shown as "1s".
     * Below 1000 ms the layer switch runs once, guarded by countdownStarted.
     */
    @Override
    public final void onTimeUpdate(int current, int totalMills) {
        // counts down the first three seconds, then hides the countdown once
        int remain = 3000 - current;
        // Integer division truncates, so 2999..2000 ms shows "2" and 1999..1000 ms shows "1".
        if (remain >= 1000) {
            showCountdown(String.valueOf(remain / 1000));
        } else {
            if (!countdownStarted) {
                // Set before the layer calls so later ticks skip this block and never re-attach
                // the layers.
                countdownStarted = true;
                ViewLayerManager layerManager = playerView.getViewLayerManager();
                layerManager.attachPrimary();
                layerManager.attachOctodenary();
                layerManager.attachVigenary();
                layerManager.attachUnvigenary();
                // An empty string makes SplashTextUpdater hide the view instead of setting its
                // text.
                showCountdown("");
            }
        }
    }

    @Override
    public final void onRetry() {

    }

    @Override
    public final void onNetworkChanged(int networkType) {

    }

    @Override
    public final void onPause() {

    }

    @Override
    public final void onStateChanged(int state) {

    }

    /**
     * Posts through AppUtils.post instead of touching the view directly, since time updates may
     * arrive off the UI thread; a null countdown view skips the update.
     */
    private void showCountdown(String str) {
        CountdownView cdv = playerView.getOverlayContainer().getCountdownView();
        if (cdv != null) {
            AppUtils.post(new SplashTextUpdater(str, cdv));
        }
    }

    @Override
    public final void onResume() {

    }

    @Override
    public final void onSeekTo(int progress) {

    }

    @Override
    public final void onStop() {

    }

    @Override
    public final void onLoading(int length) {

    }

    @Override
    public final void onRetryStart() {

    }

    @Override
    public final void onRenderStart(int length) {

    }

    @Override
    public final void destroy() {
        super.destroy();
        Logger.debug("SplashLayouter has destroyed");
    }
}
