package com.ak.torch.core.loader.view.reward;

/**
 * 激励视频加载器
 */
public interface TorchRenderRewardAdLoader {

    void loadAds();

    boolean isReady();

    void show();

    void destroy();
}
