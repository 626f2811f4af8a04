package com.ak.torch.core.loader.view.reward;

/**
 * @Description: 视频播放出错回调
 */
final class VideoErrorRunnable implements Runnable {

    private RewardVideoAdLoader owner;

    VideoErrorRunnable(RewardVideoAdLoader owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // A null check is needed because destroy() may clear the listener before this runs.
        if (owner.listener != null) {
            owner.listener.onVideoError();
        }
    }
}
