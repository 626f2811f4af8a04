package com.ak.torch.core.request2;

/**
 * 请求成功后由调用方决定何时展示的广告请求
 */
public interface Releasable extends AdRequest {

    void show();
}
