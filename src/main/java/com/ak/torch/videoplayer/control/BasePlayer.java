package com.ak.torch.videoplayer.control;

/**
 * Controls which layers a player shows as its state changes; the player view forwards each
 * playback event to one of these.
 */
public abstract class BasePlayer {
    protected BasePlayerView playerView;
    protected boolean autoHide;

    public BasePlayer(BasePlayerView playerView) {
        this.playerView = playerView;
    }

    public void destroy() {
    }

    public abstract void onVideoStart();

    public abstract void onVideoResume();

    public abstract void refreshControls();

    public abstract void showLoadingIndicator();

    public abstract void hideLoadingIndicator();

    public abstract void showActiveButton();

    public abstract void hideActiveButton();

    public abstract void onPlayStateChanged(int state);

    public abstract void onComplete(int position);

    public abstract void onPlayerStop(int position);

    public abstract void onVolumeChange(int position);

    public abstract void onStateChange(int position);

    public abstract void onNetworkError(int position);

    public abstract void onInfo(int position);

    public abstract void onSeekComplete(int position);

    public abstract void onBufferUpdate(int first, int second);

    public abstract void onSeekStart(int first, int second);

    public abstract void onDurationChanged(int position, int duration);

    public abstract void onTimeUpdate(int duration, int width, int height);
}
