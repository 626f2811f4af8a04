package com.ak.torch.common.base;

/**
 * 广告点击动作的回调(由宿主传入,SDK 只负责传递)
 */
public interface ActionCallBack {
}
