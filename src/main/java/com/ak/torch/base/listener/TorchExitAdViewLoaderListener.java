package com.ak.torch.base.listener;

/**
 * 退出广告回调:确认退出与换一个广告
 */
public interface TorchExitAdViewLoaderListener extends TorchAdViewLoaderListener {

    void onExit();

    void onAdRefreshSuccess(String key);
}
