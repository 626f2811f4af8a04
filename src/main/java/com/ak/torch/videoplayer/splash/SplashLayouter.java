/*
 * Controller for the splash ad that runs a three-second countdown label and picks which view
 * layers the ViewLayerManager attaches. Most player callbacks are left empty. Play-state changes
 * and resume attach one layer set. When playback enters the countdown's last second, a different
 * set is attached once and the label is hidden. Label updates go through AppUtils.post as
 * SplashTextUpdater runnables.
 */
package com.ak.torch.videoplayer.splash;

import com.ak.base.app.AppUtils;
import com.ak.base.log.Logger;
import com.ak.torch.videoplayer.control.BasePlayer;
import com.ak.torch.videoplayer.control.BasePlayerView;
import com.ak.torch.videoplayer.control.ViewLayerManager;
import com.ak.torch.videoplayer.overlay.CountdownView;

public final class SplashLayouter extends BasePlayer {

    /**
     * Guards the one-time layer switch in onDurationChanged. It is never reset, so the switch
     * happens at most once per instance.
     */
    private boolean countdownStarted = false;

    public SplashLayouter(BasePlayerView playerView) {
        super(playerView);
    }

    @Override
    public final void onVideoStart() {

    }

    @Override
    public final void onPlayStateChanged(int duration) {
        // Shows "3s" (SplashTextUpdater adds the s) before any time update arrives, whatever the
        // argument.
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
    public final void onTimeUpdate(int fromProgress, int toProgress, int volume) {

    }

    @Override
    public final void onNetworkError(int code) {

    }

    @Override
    public final void onSeekStart(int percent, int current) {

    }

    @Override
    public final void onVideoResume() {
        // Same layer set as onPlayStateChanged. SplashPlayer.initCallbacks calls this during
        // setup.
        ViewLayerManager layerManager = playerView.getViewLayerManager();
        layerManager.attachPrimary();
        layerManager.attachSeptenary();
        layerManager.attachVigenary();
        layerManager.attachUnvigenary();
        layerManager.attachDuovigenary();
    }

    @Override
    public final void onVolumeChange(int volume) {

    }

    @Override
    public final void onDurationChanged(int current, int totalMills) {
        // counts down the first three seconds, then hides the countdown once
        int remain = 3000 - current;
        // Integer division gives the label. current 0 gives 3000 and "3", 500 gives 2500 and "2",
        // 1999 gives 1001 and "1". From 2001 on, remain is under 1000 and the else branch runs.
        if (remain >= 1000) {
            showCountdown(String.valueOf(remain / 1000));
        } else {
            if (!countdownStarted) {
                countdownStarted = true;
                ViewLayerManager layerManager = playerView.getViewLayerManager();
                layerManager.attachPrimary();
                layerManager.attachOctodenary();
                layerManager.attachVigenary();
                layerManager.attachUnvigenary();
                // An empty text makes SplashTextUpdater hide the label instead of setting it.
                showCountdown("");
            }
        }
    }

    @Override
    public final void refreshControls() {

    }

    @Override
    public final void onInfo(int networkType) {

    }

    @Override
    public final void showLoadingIndicator() {

    }

    @Override
    public final void onStateChange(int state) {

    }

    private void showCountdown(String text) {
        CountdownView cdv = playerView.getComponentHolder().getCountdownView();
        // Nothing is posted when the holder has no countdown view.
        if (cdv != null) {
            AppUtils.post(new SplashTextUpdater(text, cdv));
        }
    }

    @Override
    public final void hideLoadingIndicator() {

    }

    @Override
    public final void onSeekComplete(int progress) {

    }

    @Override
    public final void hideActiveButton() {

    }

    @Override
    public final void onPlayerStop(int length) {

    }

    @Override
    public final void showActiveButton() {

    }

    @Override
    public final void onComplete(int length) {

    }

    @Override
    public final void destroy() {
        super.destroy();
        Logger.debug("SplashLayouter has destroyed");
    }
}
