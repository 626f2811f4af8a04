package com.ak.torch.core.loader.view.reward;

/**
 * @Description: 视频播放完成回调
 */
final class VideoCompleteRunnable implements Runnable {

    private RewardVideoAdLoader owner;

    VideoCompleteRunnable(RewardVideoAdLoader owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // A null check is needed because destroy() may clear the listener before this runs.
        if (owner.listener != null) {
            owner.listener.onVideoComplete();
        }
    }
}
