/*
 * Applies a precomputed layout to the player view's texture view;
 * VideoPlayerView.adjustAspectRatio posts it through the texture view's message queue.
 */
package com.ak.torch.player;

import android.widget.FrameLayout;

/**
 * 布局更新任务
 */
final class LayoutUpdateTask implements Runnable {

    private VideoPlayerView view;
    private FrameLayout.LayoutParams params;

    LayoutUpdateTask(VideoPlayerView view, FrameLayout.LayoutParams params) {
        this.view = view;
        this.params = params;
    }

    @Override
    public final void run() {
        view.textureView.setLayoutParams(params);
    }

}
