package com.ak.torch.videoplayer.splash;

import android.app.Activity;
import android.support.annotation.af;
import android.support.annotation.ak;
import android.view.MotionEvent;
import android.view.View;

import com.ak.base.app.AppUtils;
import com.ak.base.log.Logger;
import com.ak.torch.base.ad.AdViewController;
import com.ak.torch.common.bridge.BridgeObject;
import com.calteno.videoplayer.EventDispatcher;
import com.calteno.videoplayer.PlayerViewListener;
import com.ak.torch.videoplayer.bean.ComponentHolder;
import com.ak.torch.videoplayer.bean.PlayerSize;
import com.ak.torch.videoplayer.control.BasePlayerView;
import com.ak.torch.videoplayer.control.ViewLayerManager;

@ak(b = 14)
public final class SplashPlayer extends BasePlayerView {

    public SplashPlayer(@af Activity activity, @af AdViewController adViewController, @af boolean playFullScreen) {
        super(activity, adViewController, playFullScreen);
    }

    @Override
    public final void onBufferStart() {

    }

    @Override
    public final void onBufferEnd() {

    }

    @Override
    public final void onSeekStart() {

    }

    @Override
    public final void onSeekEnd() {

    }

    @Override
    public final void onLayoutChanged() {

    }

    /**
     * Reset and end both stop playback only when a renderer exists, so a call before initPlayer
     * cannot dereference null.
     */
    @Override
    public final void onVideoReset() {
        if (adRenderer == null) {
            return;
        }
        adRenderer.stopPlayback();
    }

    @Override
    public final void onVideoEnd() {
        // The overlay event goes out before playback stops, even when there is no renderer.
        EventDispatcher dispatcher = getOverlayListener();
        if (dispatcher != null) {
            dispatcher.dispatchEvent();
        }
        if (adRenderer == null) {
            return;
        }
        adRenderer.stopPlayback();
    }

    @Override
    public final void onDoubleClick(View view) {

    }

    @Override
    public final void onLongClick(View view) {

    }

    @Override
    public final void onPlayerClick(View view) {

    }

    @Override
    public final void onTouchDown(MotionEvent event) {

    }

    @Override
    public final void onTouchUp(MotionEvent event) {

    }

    @Override
    public final void onTouch(MotionEvent event) {
        adHelper.handleTouch3(event);
    }

    @Override
    public final void onClick(View v) {
        adHelper.handleClick3(v);
    }

    /**
     * These operations are unsupported for the splash player and only log; each log reads adInfo,
     * so adInfo must be set before they are called.
     */
    @Override
    public final void onPlayStart() {
        Logger.debug("invalid oparation:buffer\nkey:" + adInfo.getKey());
    }

    @Override
    public final void onFullScreenChanged(boolean isFullScreen) {
        Logger.debug("invalid oparation:play\nkey:" + adInfo.getKey());
    }

    @Override
    public final void onPlayPause() {
        Logger.debug("invalid oparation:pause\nkey:" + adInfo.getKey());
    }

    @Override
    public final void onMuteChanged(boolean isMute) {
        Logger.debug("invalid oparation:continuePlay\nkey:" + adInfo.getKey());
    }

    @Override
    public final void onPlayComplete() {
        Logger.debug("invalid oparation:stop\nkey:" + adInfo.getKey());
    }

    @Override
    public final void bindBridge(BridgeObject bridgeObject) {
        videoListener = new BridgeVideoListener(bridgeObject);
    }

    @Override
    public final void onLoopChanged(boolean isLoop) {
        // Unlike reset and end, these calls read adRenderer with no null check, so they require
        // initPlayer to have run.
        adRenderer.setLooping(isLoop);
    }

    @Override
    public final boolean isPlayingNow() {
        return adRenderer.isPlaying();
    }

    @Override
    public final boolean isReadyToPlay() {
        Logger.debug("invalid oparation:isFull\nkey:" + adInfo.getKey());
        return false;
    }

    @Override
    public final void onPlayResume() {
        Logger.debug("invalid oparation:full\nkey:" + adInfo.getKey());
    }

    @Override
    public final void onPlayStop() {
        Logger.debug("invalid oparation:restore\nkey:" + adInfo.getKey());
    }

    @Override
    public final int getCurrentPosition() {
        return adRenderer.getCurrentPosition();
    }

    @Override
    public final void setAutoPlay(boolean autoPlay) {

    }

    @Override
    @ak(b = 14)
    public final void release() {
        // The flag makes release idempotent: a second call returns at once, so views are removed
        // and super.release runs only once.
        if (initialized) {
            return;
        }
        initialized = true;
        // View removal is posted rather than done inline, so it runs after this call returns,
        // following super.release.
        AppUtils.post(new SplashViewRemover(this));
        super.release();
        Logger.debug("SplashPlayer has destroyed");
    }

    /**
     * Builds the splash-specific collaborators; initPlayer and initCallbacks read videoTracker and
     * playerController, so these must exist first.
     */
    @Override
    public final void initViews() {
        eventListener = new PlayerViewListener(this);
        videoTracker = new ComponentHolder(this);
        adHelper = new SplashAdTracker(this);
        playerStats = new PlayerSize();
        viewLayerManager = new ViewLayerManager(this);
        playerController = new SplashLayouter(this);
    }

    @Override
    public final void initPlayer() {
        adRenderer.setDisplayMode(1);
        adRenderer.setVideoPath(adInfo.getVideoUrl());
        adRenderer.setPlayerView(this);
        // The renderer is prepared before it is added, and it is added before the tracker view, so
        // the tracker view sits above it in z-order.
        adRenderer.prepare();
        addView(adRenderer);
        addView(videoTracker.getView());
    }

    @Override
    public final void initCallbacks() {
        // Calls onComplete to apply the same layer set that onVideoStart uses, before any playback
        // happens.
        playerController.onComplete();
    }
}
