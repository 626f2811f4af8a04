/*
 * Tells the owner's listener that a load failed, with the saved error code and the request's
 * message read at call time. Nothing is reported when no listener is set.
 */
package com.ak.torch.core.loader.view.reward;

import java.util.concurrent.Callable;

/**
 * @Description: 广告获取失败回调
 */
final class RewardLoadFailureCallable implements Callable {

    private RewardAdRequest task;
    private int errorCode;

    RewardLoadFailureCallable(RewardAdRequest task, int errorCode) {
        this.task = task;
        this.errorCode = errorCode;
    }

    @Override
    public Object call() {
        if (task.owner.listener != null)
            task.owner.listener.onAdLoadFailed(errorCode, task.getErrorMessage());
        return null;
    }
}
