package com.ak.torch.base.ad;

/**
 * 带联动图片的开屏广告
 */
public interface SplashLinkAdapter {

    String getLinkedImage();

    boolean isLinked();
}
