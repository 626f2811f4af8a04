package com.ak.torch.core.loader.view.reward;

/**
 * @Description: 广告关闭回调(是否获得奖励)
 */
final class RewardCloseRunnable implements Runnable {

    private RewardVideoAdLoader owner;
    private boolean hasReward;

    RewardCloseRunnable(RewardVideoAdLoader owner, boolean hasReward) {
        this.owner = owner;
        this.hasReward = hasReward;
    }

    @Override
    public void run() {
        // A null check is needed because destroy() may clear the listener before this runs.
        if (owner.listener != null) {
            owner.listener.onAdClose(hasReward);
        }
    }
}
