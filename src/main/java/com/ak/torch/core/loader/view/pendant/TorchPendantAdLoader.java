package com.ak.torch.core.loader.view.pendant;

/**
 * 挂件广告加载器
 */
public interface TorchPendantAdLoader {

    void loadAds();

    void closeAd();

    void destroy();
}
