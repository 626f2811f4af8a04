package com.ak.torch.base.listener;

/**
 * 联动开屏视图的展示与点击回调
 */
public interface TorchAdViewListener {

    void onAdShow();

    void onAdClick();
}
