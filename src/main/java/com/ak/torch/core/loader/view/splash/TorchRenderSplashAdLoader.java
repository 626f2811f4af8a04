package com.ak.torch.core.loader.view.splash;

/**
 * 渲染开屏广告加载器
 */
public interface TorchRenderSplashAdLoader {

    void loadAds();

    void destroy();
}
