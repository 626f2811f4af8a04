package com.ak.torch.base.listener;

/**
 * 宿主自行打开广告落地页地址时实现
 */
public interface OnAdProxyUrlListener {

    boolean onProxyUrl(String url);
}
