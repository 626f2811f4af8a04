package com.ak.torch.base.listener;

/**
 * 渲染广告(开屏、横幅、插屏等)加载与展示回调
 */
public interface TorchAdViewLoaderListener {

    void onAdLoadSuccess(String key);

    void onAdLoadFailed(int code, String msg);

    void onAdShow();

    void onAdClick();

    void onAdClose();
}
