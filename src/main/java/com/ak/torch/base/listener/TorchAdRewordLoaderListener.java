package com.ak.torch.base.listener;

/**
 * 激励视频回调
 */
public interface TorchAdRewordLoaderListener {

    void onAdLoadSuccess(String key);

    void onAdLoadFailed(int code, String msg);

    void onAdClick();

    void onVideoComplete();

    void onVideoError();

    void onAdClose(boolean hasReward);
}
