package com.ak.torch.core.request2;

/**
 * 请求完成后可展示结果的广告请求(开屏加载器)
 */
public interface Releasable extends AdRequest {
    void show();
}
