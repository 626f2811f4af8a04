package com.ak.torch.core.loader.view.floatad;

/**
 * 顶部浮层广告加载器
 */
public interface TorchFloatAdLoader {

    void loadAds();

    void destroy();
}
