/*
 * Passes an ad click to the owner's listener when run; it does nothing if the listener is null, as
 * it is after destroy.
 */
package com.ak.torch.core.loader.view.reward;

/**
 * @Description: 广告点击回调
 */
final class RewardClickRunnable implements Runnable {

    private RewardVideoAdLoader owner;

    RewardClickRunnable(RewardVideoAdLoader owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.listener != null) {
            owner.listener.onAdClick();
        }
    }
}
