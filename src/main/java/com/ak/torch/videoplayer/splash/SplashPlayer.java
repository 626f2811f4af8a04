/*
 * Player view for a splash video ad on top of BasePlayerView. initViews installs the splash
 * helpers (SplashAdTracker, SplashLayouter and others). initPlayer configures the renderer and
 * adds it with the control bar, and initCallbacks has the controller attach its layers. Content
 * touches and clicks go to the ad tracker. Skip notifies the overlay listener, then stops the
 * renderer. Commands such as play, pause and full screen only log. release runs once and queues
 * removal of all child views.
 */
package com.ak.torch.videoplayer.splash;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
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
import com.ak.torch.videoplayer.control.BridgeVideoCallback;
import com.ak.torch.videoplayer.control.ViewLayerManager;

@RequiresApi(api = 14)
public final class SplashPlayer extends BasePlayerView {

    public SplashPlayer(@NonNull Activity activity, @NonNull AdViewController adViewController, @NonNull boolean playFullScreen) {
        super(activity, adViewController, playFullScreen);
    }

    @Override
    public final void onCoverClick() {

    }

    @Override
    public final void onRetryClick() {

    }

    @Override
    public final void onSecondaryIconClick() {

    }

    @Override
    public final void onCenterIconClick() {

    }

    @Override
    public final void onTertiaryIconClick() {

    }

    @Override
    public final void onVideoReset() {
        // Stopping is skipped when no renderer exists.
        if (adRenderer == null) {
            return;
        }
        adRenderer.stop();
    }

    @Override
    public final void onSkipClick() {
        // The overlay listener is told first, so it hears of the skip even when there is no
        // renderer to stop.
        EventDispatcher dispatcher = getOverlayListener();
        if (dispatcher != null) {
            dispatcher.dispatchEvent();
        }
        if (adRenderer == null) {
            return;
        }
        adRenderer.stop();
    }

    @Override
    public final void onMoreButtonClick(View view) {

    }

    @Override
    public final void onMoreLinkClick(View view) {

    }

    @Override
    public final void onToggleClick(View view) {

    }

    @Override
    public final void onMoreButtonTouch(MotionEvent event) {

    }

    @Override
    public final void onMoreLinkTouch(MotionEvent event) {

    }

    @Override
    public final void onContentTouch(MotionEvent event) {
        // Forwarded to the SplashAdTracker set in initViews, so initViews must have run before any
        // touch or click arrives.
        adHelper.handleTouch3(event);
    }

    @Override
    public final void onContentClick(View v) {
        adHelper.handleClick3(v);
    }

    @Override
    public final void buffer() {
        // Unsupported for the splash player, as are play, pause, continuePlay, stop, isFull, full
        // and restore. Each logs the ad key and does nothing, and needs adInfo non-null to build
        // the message.
        Logger.debug("invalid oparation:buffer\nkey:" + adInfo.getKey());
    }

    @Override
    public final void play(boolean autoPlay) {
        Logger.debug("invalid oparation:play\nkey:" + adInfo.getKey());
    }

    @Override
    public final void onPlayPause() {
        Logger.debug("invalid oparation:pause\nkey:" + adInfo.getKey());
    }

    @Override
    public final void continuePlay(boolean continuePlay) {
        Logger.debug("invalid oparation:continuePlay\nkey:" + adInfo.getKey());
    }

    @Override
    public final void stop() {
        Logger.debug("invalid oparation:stop\nkey:" + adInfo.getKey());
    }

    @Override
    public final void bindBridge(BridgeObject bridgeObject) {
        // Replaces videoListener with a callback that wraps the given bridge object.
        videoListener = new BridgeVideoCallback(bridgeObject);
    }

    @Override
    public final void setSound(boolean enable) {
        // The flag goes unchanged to setMute; adRenderer must already exist.
        adRenderer.setMute(enable);
    }

    @Override
    public final boolean getSound() {
        // Reports the renderer's isPlayWhenReady value.
        return adRenderer.isPlayWhenReady();
    }

    @Override
    public final boolean isFull() {
        Logger.debug("invalid oparation:isFull\nkey:" + adInfo.getKey());
        return false;
    }

    @Override
    public final void full() {
        Logger.debug("invalid oparation:full\nkey:" + adInfo.getKey());
    }

    @Override
    public final void restore() {
        Logger.debug("invalid oparation:restore\nkey:" + adInfo.getKey());
    }

    @Override
    public final int getStatus() {
        // Passes through the renderer's playback state code.
        return adRenderer.getPlaybackState();
    }

    @Override
    public final void onSoundChanged(boolean autoPlay) {

    }

    @Override
    @RequiresApi(api = 14)
    public final void release() {
        // The released flag makes repeated calls return at once; it is set before any other step.
        if (released) {
            return;
        }
        released = true;
        // Child removal is queued through AppUtils.post as a SplashViewRemover instead of running
        // inline.
        AppUtils.post(new SplashViewRemover(this));
        super.release();
        Logger.debug("SplashPlayer has destroyed");
    }

    /**
     * Builds the splash-specific collaborators; initPlayer and initCallbacks read componentHolder and
     * playerController, so these must exist first.
     */
    @Override
    public final void initViews() {
        eventListener = new PlayerViewListener(this);
        componentHolder = new ComponentHolder(this);
        adHelper = new SplashAdTracker(this);
        playerStats = new PlayerSize();
        viewLayerManager = new ViewLayerManager(this);
        playerController = new SplashLayouter(this);
    }

    @Override
    public final void initPlayer() {
        adRenderer.setScaleMode(1);
        // The renderer's source is the ad's video URL, and this view receives its callbacks.
        adRenderer.updateDataSource(adInfo.getVideoUrl());
        adRenderer.setListener(this);
        // The renderer is prepared before it is added, and it is added before the control bar, so
        // the control bar sits above it in z-order.
        adRenderer.prepareIfReady();
        addView(adRenderer);
        addView(componentHolder.getControlBar());
    }

    @Override
    public final void initCallbacks() {
        // Attaches the controller's resume layer set without an actual resume event.
        playerController.onVideoResume();
    }
}
