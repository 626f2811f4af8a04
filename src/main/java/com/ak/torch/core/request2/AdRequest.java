package com.ak.torch.core.request2;

/**
 * 一个平台的广告请求
 */
public interface AdRequest {

    void request();
}
