package com.ak.torch.videoplayer.listener;

/**
 * Lays out the player for its width, a given size, and the video's aspect ratio.
 */
public interface SizeListener {
    void setWidth(int width);

    void layoutViews(int width, int height);

    void setAspectRatio(int videoWidth, int videoHeight);

    void destroy();
}
