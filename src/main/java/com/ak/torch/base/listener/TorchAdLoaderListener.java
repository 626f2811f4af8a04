package com.ak.torch.base.listener;

/**
 * 原生广告加载回调
 */
public interface TorchAdLoaderListener<T> {

    void onAdLoadSuccess(T ad);

    void onAdLoadFailed(int code, String msg);
}
