/*
 * Drives NativePlayer's overlay by answering each player event with a fixed sequence of
 * ViewLayerManager attach calls, and updates single views through posted Runnables or
 * Activity.runOnUiThread. A tap in playback state 1 reveals an extended control set and schedules
 * a HideTimerTask on a lazily created Timer; when that fires after hideDelay, or on a second tap,
 * resetTimer cancels it and returns to the primary set. controlsShown and hideTask hold that
 * state, and stop, seek completion, completion and network errors clear both.
 */
package com.ak.torch.videoplayer.nativeplayer;

import android.app.Activity;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.MotionEvent;
import android.view.View;

import com.ak.base.app.AppUtils;
import com.ak.base.log.Logger;
import com.ak.torch.player.VideoPlayerView;
import com.ak.torch.videoplayer.bean.ComponentHolder;
import com.ak.torch.videoplayer.bean.PlayerSize;
import com.ak.torch.videoplayer.control.BasePlayer;
import com.ak.torch.videoplayer.control.BasePlayerView;
import com.ak.torch.videoplayer.control.FullScreenManager;
import com.ak.torch.videoplayer.control.ViewLayerManager;
import com.ak.torch.videoplayer.display.DisplayHelper;
import com.ak.torch.videoplayer.media.PlayerEvents;
import com.ak.torch.videoplayer.overlay.CenterLayout;
import com.ak.torch.videoplayer.overlay.CurrentTimeView;
import com.ak.torch.videoplayer.overlay.PlayToggleView;
import com.ak.torch.videoplayer.overlay.ProgressBarLayout;
import com.ak.torch.videoplayer.overlay.ToggleButton;
import com.ak.torch.videoplayer.overlay.TotalTimeView;

import java.util.Timer;
import java.util.TimerTask;

public final class PlayerLayouter extends BasePlayer implements PlayerEvents {

    /**
     * True from a tap that scheduled hideTask until the next reset; it decides whether the next
     * tap reveals or resets.
     */
    private boolean controlsShown = false;
    /**
     * Created on the first revealing tap and kept until destroy; its single background thread runs
     * every HideTimerTask.
     */
    private Timer hideTimer = null;
    private TimerTask hideTask = null;
    /**
     * Milliseconds, the unit Timer.schedule uses.
     */
    private long hideDelay = 2000;

    public PlayerLayouter(BasePlayerView playerView) {
        super(playerView);
    }

    /**
     * Primary control set, attached by resetTimer and onPlayStateChanged; onStateChange attaches
     * the same three inline.
     */
    private void showControls() {
        ViewLayerManager layerManager = playerView.getViewLayerManager();
        layerManager.attachPrimary(); layerManager.attachDuodenary();
        layerManager.attachDuovigenary();

    }

    /**
     * Set attached after a stop or a completed seek.
     */
    private void hideControls() {
        ViewLayerManager layerManager = playerView.getViewLayerManager();
        layerManager.attachSecondary();
        layerManager.attachSexdenary();
        layerManager.attachTridenary();
        layerManager.attachDuovigenary();

    }

    /**
     * 重置控件隐藏计时器，并显示控件
     */
    final void resetTimer() {
        // When HideTimerTask calls this, it runs on the Timer's background thread, not the UI
        // thread.
        cancelHideTask();
        controlsShown = false;
        showControls();
    }

    /**
     * Only the pending task is cancelled and the Timer keeps running; with nothing pending this
     * does nothing.
     */
    private void cancelHideTask() {
        if (hideTask != null) {
            hideTask.cancel();
            hideTask = null;
        }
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
    public final void onSkipClick() {

    }

    @Override
    public final void onVideoStart() {
        ViewLayerManager layerManager = playerView.getViewLayerManager();
        layerManager.attachPrimary(); layerManager.attachSecondary();
        layerManager.attachDuodenary();
        layerManager.attachSenary();
        layerManager.attachQuinary();
        layerManager.attachDuovigenary();
    }

    @Override
    public final void onPlayStateChanged(int playState) {
        // The play toggle view is shown in full screen and hidden otherwise; playState itself does
        // not affect the choice.
        refreshControls();
        if (playerView.getPlayerStats().isFullScreen()) {
            showLoadingIndicator();
        }
        else {
            hideLoadingIndicator();
        }
        showControls();

    }

    @Override
    public final void onBufferUpdate(int position, int duration) {

    }

    @Override
    public final void onTimeUpdate(int position, int duration, int offset) {
        // Each component holder getter may return null, so each view is checked.
        ProgressBarLayout progressBar = playerView.getComponentHolder().getProgressBarLayout();
        if (progressBar != null) {
            // The position is written with setDuration and shown in TotalTimeView, and the text is
            // set directly rather than through runOnUiThread.
            progressBar.setDuration(position);
        }
        String timeText = DisplayHelper.formatTime(position);
        TotalTimeView timeView = playerView.getComponentHolder().getTotalTimeView();
        if (timeView != null) {
            timeView.setText(timeText);
        }
        // autoHide comes from BasePlayer; when it is set, every time update reattaches the resume
        // layers.
        if (this.autoHide)
            onVideoResume();


    }

    @Override
    public final void onContentTouch(MotionEvent event) {

    }

    @Override
    public final void onContentClick(View v) {
        // Taps only act in playback state 1; in any other state they are ignored.
        if (playerView.getAdContainer().getPlaybackState() == 1) {
            if (!controlsShown) {
                // The outer check avoids locking once the Timer exists; the inner one stops two
                // racing taps from creating two Timers.
                if (this.hideTimer == null) {
                    synchronized (this) {
                        if (this.hideTimer == null) {
                            this.hideTimer = new Timer();
                        }
                    }
                }
                // hideTask can be overwritten here because controlsShown is false only after a
                // reset or teardown path has already cancelled it. Example: a tap at 0 ms reveals
                // the set and schedules a reset at 2000 ms; a second tap at 500 ms resets at once
                // and cancels it.
                hideTask = new HideTimerTask(this);
                this.hideTimer.schedule(hideTask, hideDelay);
                controlsShown = true;
                Logger.debug("Player Layouter bottom");
                ViewLayerManager layerManager = playerView.getViewLayerManager();
                layerManager.attachPrimary(); layerManager.attachDuodenary();
                layerManager.attachQuindenary();
                layerManager.attachSeptendenary();
                layerManager.attachQuaternary();
                layerManager.attachUndenary();
                layerManager.attachNonary();
                layerManager.attachOctonary();
                layerManager.attachDuovigenary();
                return;
            }
            // Second tap while revealed: cancel the timer task and return to the primary set now.
            resetTimer();
        }
    }

    @Override
    public final void onSeekComplete(int position) {
        PlayerSize playerSize = playerView.getPlayerStats();
        FullScreenManager fullScreenManager = playerView.getFullScreenManager();
        // Full screen is left before the controls are reset.
        if (playerSize.isFullScreen()) {
            fullScreenManager.exitFullScreen();
        }
        cancelHideTask();
        controlsShown = false;
        hideControls();

    }

    @Override
    public final void onSeekStart(int from, int to) {

    }

    @Override
    public final void onMoreButtonTouch(MotionEvent event) {

    }

    @Override
    public final void onMoreButtonClick(View v) {

    }

    @Override
    public final void onVideoResume() {
        ViewLayerManager layerManager = playerView.getViewLayerManager();
        layerManager.attachSecondary();
        layerManager.attachQuattuordenary();
        layerManager.attachDuovigenary();
    }

    @Override
    public final void onVolumeChange(int volume) {

    }

    @Override
    public final void onDurationChanged(int duration, int from) {
        ProgressBarLayout progressBar = playerView.getComponentHolder().getProgressBarLayout();
        if (progressBar != null) {
            // Here the duration argument goes to setProgress, the reverse of the pairing in
            // onTimeUpdate.
            progressBar.setProgress(duration);
        }
        String timeText = DisplayHelper.formatTime(duration);
        CurrentTimeView timeView = playerView.getComponentHolder().getCurrentTimeView();
        if (timeView != null) {
            // With no Activity the time text is not updated.
            final Activity activity = playerView.getActivity();
            if (activity != null) {
                activity.runOnUiThread(new UpdateTimeTextTask(timeView, timeText));
            }

        }

    }

    @Override
    public final void onMoreLinkTouch(MotionEvent event) {

    }

    @Override
    public final void onMoreLinkClick(View v) {

    }

    @Override
    public final void refreshControls() {
        PlayerSize playerSize = playerView.getPlayerStats();
        VideoPlayerView player = playerView.getAdContainer();
        // Example: inline and not play-when-ready selects the toggle button; full screen or
        // play-when-ready unselects it.
        if (!playerSize.isFullScreen() && !player.isPlayWhenReady()) {
            showActiveButton();
            return;
        }
        hideActiveButton();
    }

    @Override
    public final void onPlayerStop(int from) {
        cancelHideTask();
        controlsShown = false;
        hideControls();

    }

    @Override
    public final void onToggleClick(View v) {

    }

    @Override
    public final void hideActiveButton() {
        ToggleButton button = playerView.getComponentHolder().getToggleButton();
        // Skipped when the holder has no toggle button; the selection change itself happens later,
        // in the posted task.
        if (button != null) {
            AppUtils.post(new HideActiveTask(button));
        }

    }

    @Override
    public final void onStateChange(int state) {
        refreshControls();
        ViewLayerManager layerManager = playerView.getViewLayerManager();
        layerManager.attachPrimary(); layerManager.attachDuodenary();
        layerManager.attachDuovigenary();

    }

    @Override
    public final void showActiveButton() {
        ToggleButton button = playerView.getComponentHolder().getToggleButton();
        if (button != null) {
            AppUtils.post(new ShowActiveTask(button));
        }

    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public final void onComplete(int from) {
        ComponentHolder components = playerView.getComponentHolder();
        VideoPlayerView player = playerView.getAdContainer();
        CenterLayout posterView = components.getCenterLayout();
        // The frame is read when the posted task runs, not here, and the layers below change
        // whether or not it is posted.
        if (player != null && posterView != null) {
            AppUtils.post(new SetBackgroundTask(player, posterView));
        }

        cancelHideTask();
        controlsShown = false;
        ViewLayerManager layerManager = playerView.getViewLayerManager();
        layerManager.attachSeptenary(); layerManager.attachDuodenary();
        layerManager.attachQuattuordenary();
        layerManager.attachDuovigenary();

    }

    @Override
    public final void showLoadingIndicator() {
        PlayToggleView toggleView = playerView.getComponentHolder().getPlayToggleView();
        if (toggleView != null) {
            AppUtils.post(new ShowPlayToggleTask(toggleView));
        }

    }

    @Override
    public final void onNetworkError(int from) {
        // Like stop and completion, the pending hide task is dropped so that resetTimer cannot
        // bring the primary controls back over the error layers.
        cancelHideTask();
        controlsShown = false;
        ViewLayerManager layerManager = playerView.getViewLayerManager();
        layerManager.attachSecondary(); layerManager.attachTertiary(); layerManager.attachDenary();
        layerManager.attachDuovigenary();

    }

    @Override
    public final void hideLoadingIndicator() {
        PlayToggleView toggleView = playerView.getComponentHolder().getPlayToggleView();
        if (toggleView != null) {
            AppUtils.post(new HidePlayToggleTask(toggleView));
        }

    }

    @Override
    public final void onInfo(int position) {
        ProgressBarLayout progressBar = playerView.getComponentHolder().getProgressBarLayout();
    }

    @Override
    public final void destroy() {
        cancelHideTask();
        // purge drops cancelled tasks, cancel ends the Timer thread, and nulling the field lets a
        // later revealing tap create a new Timer.
        if (hideTimer != null) {
            hideTimer.purge();
            hideTimer.cancel();
            hideTimer = null;
        }
        super.destroy();
        Logger.debug("NativeLayouter has destroyed");
    }


}
