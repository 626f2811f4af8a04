/*
 * Video player view that builds its helpers, configures the adRenderer and forwards user and sound
 * events to that renderer, to adHelper or to the PlayerLayouter controller. initViews creates
 * every helper and must run before initPlayer, which reads componentHolder, fills this view with
 * the renderer, adds the control bar above it and registers this view as a global layout listener.
 * onGlobalLayout keeps the inline width in step with the parent and loads the cover once, and
 * release removes the listener and tears down a single time.
 */
package com.ak.torch.videoplayer.nativeplayer;

import android.app.Activity;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.ak.base.app.AppUtils;
import com.ak.base.log.Logger;
import com.ak.torch.base.ad.AdViewController;
import com.ak.torch.common.bridge.BridgeObject;
import com.calteno.videoplayer.CoverLoader;
import com.calteno.videoplayer.PlayerDrawableSetter;
import com.calteno.videoplayer.PlayerViewListener;
import com.ak.torch.videoplayer.bean.ComponentHolder;
import com.ak.torch.videoplayer.bean.PlayerSize;
import com.ak.torch.videoplayer.control.BasePlayerView;
import com.ak.torch.videoplayer.control.BridgeVideoCallback;
import com.ak.torch.videoplayer.control.VideoAdDispatcher;
import com.ak.torch.videoplayer.control.FullScreenManager;
import com.ak.torch.videoplayer.control.SizeManager;
import com.ak.torch.videoplayer.control.ViewLayerManager;

public final class NativePlayer extends BasePlayerView implements ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Becomes true on the first layout with a positive width and height, so the cover is loaded
     * only once.
     */
    private boolean layoutDone = false;

    public NativePlayer(@NonNull Activity context, @NonNull AdViewController adBridge, @NonNull boolean isAutoPlay) {
        super(context, adBridge, isAutoPlay);
    }

    /**
     * Starts the renderer only when it reports playback state 2; in every other state
     * prepareIfReady is called instead. Shared by the cover click and the secondary icon click.
     */
    private void toggleFullscreen() {
        if (this.adRenderer.getPlaybackState() != 2) {
            adRenderer.prepareIfReady();
            return;
        }
        adRenderer.start();
    }

    @Override
    public final void onCoverClick() {
        toggleFullscreen();

    }

    @Override
    public final void onRetryClick() {
        adRenderer.prepareIfReady();

    }

    @Override
    public final void onSecondaryIconClick() {
        toggleFullscreen();

    }

    @Override
    public final void onCenterIconClick() {
        adRenderer.pause();

    }

    @Override
    public final void onTertiaryIconClick() {
        adRenderer.reload();

    }

    @Override
    public final void onSkipClick() {

    }

    @Override
    public final void onContentTouch(MotionEvent event) {

    }

    /**
     * The cast relies on getPlayerController returning the PlayerLayouter that initViews installs.
     */
    @Override
    public final void onContentClick(View v) {
        ((PlayerLayouter) getPlayerController()).onContentClick(v);
    }

    @Override
    public final void bindBridge(BridgeObject objex) {
        // Each call replaces the previous videoListener with one wrapping the new bridge object.
        videoListener = new BridgeVideoCallback(objex);
    }

    @Override
    public final void onSoundChanged(boolean hidden) {
        // true leads to a posted task that unselects the toggle button, false to one that selects
        // it.
        if (hidden) {
            getPlayerController().hideActiveButton();
        }
        else {
            getPlayerController().showActiveButton();
        }
    }

    @Override
    public final void buffer() {
        adRenderer.load();
        playerController.onVideoStart();

    }

    @Override
    public final void onMoreButtonTouch(MotionEvent event) {
        adHelper.handleTouch(event);

    }

    @Override
    public final void onMoreButtonClick(View v) {
        adHelper.handleClick(v);

    }

    @Override
    public final void play(boolean autoPlay) {
        // Only sets the play-when-ready flag; play(false) does not call pause.
        adRenderer.setPlayWhenReady(autoPlay);

    }

    @Override
    public final void onPlayPause() {
        adRenderer.pause();

    }

    @Override
    public final void continuePlay(boolean continuePlay) {
        adRenderer.setAutoPlay(continuePlay);

    }

    @Override
    public final void stop() {
        adRenderer.stop();

    }

    @Override
    public final void onMoreLinkTouch(MotionEvent event) {
        adHelper.handleTouch2(event);

    }

    @Override
    public final void onMoreLinkClick(View v) {
        adHelper.handleClick2(v);

    }

    @Override
    public final void setSound(boolean enable) {
        adRenderer.setMute(enable);

    }

    @Override
    public final void onToggleClick(View v) {
        // A selected view gives setSound(false) and so setMute(false); an unselected one gives
        // setMute(true).
        setSound(!v.isSelected());
    }

    @Override
    public final boolean getSound() {
        // Reports the renderer's play-when-ready flag, not the value last given to setSound.
        return adRenderer.isPlayWhenReady();
    }

    @Override
    public final void full() {
        fullScreenManager.enterFullScreen();

    }

    @Override
    public final void restore() {
        fullScreenManager.exitFullScreen();

    }

    @Override
    public final int getStatus() {
        return adRenderer.getPlaybackState();
    }

    @Override
    public final boolean isFull() {
        return playerStats.isFullScreen();
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public final void release() {
        // The released flag makes repeated calls return at once, so the listener removal, the
        // ReleaseTask post and super.release happen a single time.
        if (this.released) {
            return;
        }
        this.released = true;
        // removeGlobalOnLayoutListener is the name used before API 16 and still works on later
        // levels.
        getViewTreeObserver().removeGlobalOnLayoutListener(this);
        AppUtils.post(new ReleaseTask(this));
        super.release();
        Logger.debug("NativePlayer has destroyed");
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public final void initViews() {
        // Every helper is handed this view; the event methods and onGlobalLayout read these
        // fields.
        eventListener = new PlayerViewListener(this);
        componentHolder = new ComponentHolder(this);
        adHelper = new VideoAdDispatcher(this);
        playerStats = new PlayerSize();
        mediaView = new SizeManager(this);
        this.viewLayerManager = new ViewLayerManager(this);
        this.playerController = new PlayerLayouter(this);
        fullScreenManager = new FullScreenManager(this);
        coverLoader = new CoverLoader(this);
        overlayHelper = new PlayerDrawableSetter(this);

    }

    @Override
    public final void initPlayer() {
        adRenderer.setScaleMode(0);
        adRenderer.updateDataSource(adInfo.getVideoUrl());
        adRenderer.setListener(this);
        // -1 is MATCH_PARENT for both sides, so the renderer fills this view; the control bar is
        // added after it and is drawn above it.
        this.addView(adRenderer, -1, -1);
        this.addView(componentHolder.getControlBar());
        getViewTreeObserver().addOnGlobalLayoutListener(this);

    }

    @Override
    public final void initCallbacks() {
        playerController.onVideoResume();
    }

    @Override
    public final void onGlobalLayout() {
        // On every layout pass outside full screen the parent's width is copied to mediaView,
        // unless there is no parent or its width is still 0.
        if (!playerStats.isFullScreen()) {
            ViewGroup viewGroup = (ViewGroup) getParent();
            if (viewGroup != null) {
                int parentWidth = viewGroup.getWidth();
                if (parentWidth > 0) {
                    mediaView.setWidth(parentWidth);
                }
            }
        }
        // Example: a first pass at 0x0 returns below without loading; a later pass at 720x405 sets
        // layoutDone and loads the cover at 720x405, and every pass after that stops here.
        if (this.layoutDone) {
            return;
        }
        int viewWidth = this.getWidth(), viewHeight = this.getHeight();

        if (viewWidth <= 0) {
            return;
        }
        if (viewHeight <= 0) {
            return;
        }

        this.layoutDone = true;
        coverLoader.loadCover(viewWidth, viewHeight);
    }
}
