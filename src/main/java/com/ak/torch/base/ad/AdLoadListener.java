package com.ak.torch.base.ad;

/**
 * 广告可用时的回调
 */
public interface AdLoadListener {

    void onAdLoaded(Object ad);

    void destroy();
}
