package com.ak.torch.core.loader.splash;

/**
 * 原生开屏广告加载器
 */
public interface TorchNativeSplashAdLoader {

    TorchNativeSplashAdLoader setLoadType(int loadType);

    TorchNativeSplashAdLoader setMaxWaitTime(long maxWaitMillis);

    void loadAds();

    void destroy();
}
