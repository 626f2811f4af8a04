package com.ak.torch.base.ad;

/**
 * 可展示的激励视频广告来源
 */
public interface AdSource {

    boolean isAdReady(Object extra);

    void showAd(AdViewController controller);
}
