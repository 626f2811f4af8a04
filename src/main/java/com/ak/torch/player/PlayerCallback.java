package com.ak.torch.player;

/**
 * Control commands for a player, the counterpart of PlayerListener's events.
 */
public interface PlayerCallback {
    void pause();

    void seekTo(int position);

    void setSize(int width, int height);

    void setPosition(int position);

    void setVolume(int level);

    void play();

    void setProgress(int currentPosition, int duration);
}
