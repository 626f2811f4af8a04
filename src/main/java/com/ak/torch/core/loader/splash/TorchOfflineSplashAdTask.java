package com.ak.torch.core.loader.splash;

/**
 * 开屏广告离线预取任务
 */
public interface TorchOfflineSplashAdTask {

    TorchOfflineSplashAdTask setMobileDownPic(boolean mobileDownPic);

    TorchOfflineSplashAdTask startTask();
}
