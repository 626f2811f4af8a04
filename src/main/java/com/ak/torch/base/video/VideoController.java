package com.ak.torch.base.video;

import android.view.View;

/**
 * A video view the reward-video page drives: load, start, sound and replay.
 */
public interface VideoController {
    View getView();

    void load();

    void start();

    boolean isPlaying();

    void setMute(boolean mute);

    void reload();

    void release();
}
