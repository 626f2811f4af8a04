package com.ak.torch.player;

/**
 * Playback events that VideoPlayerView reports to its host (VideoAdActivity, the video splash).
 */
public interface PlayerCallback {
    void playVideo();

    void onVideoStart(int position);

    void showCountdown(int position, int duration);

    void onVideoComplete();

    void onVideoPause(int position);

    void onProgressUpdate(int position, int duration);

    void onVideoSkip(int position);
}
