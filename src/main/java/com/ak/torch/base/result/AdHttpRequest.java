package com.ak.torch.base.result;

import com.ak.base.http.HttpConfig;

/**
 * 一次广告 HTTP 请求:请求方式(1 POST,2 GET)、配置、地址与响应解析
 */
public interface AdHttpRequest {

    int getMethod();

    HttpConfig getHttpConfig();

    String getUrl();

    AdResult parse(byte[] data);
}
