/*
 * Receives an HttpTask's events: response bytes, retry starts, a final error, or a final non-2xx
 * status.
 */
package com.ak.base.http;

/**
 * Http 请求回掉接口
 */

public interface HttpCallback {

    void onData(final int code, final byte[] data);

    void onStart(HttpTask httpTask);

    void onError(HttpTask httpTask, Throwable error, String msg);

    void onResponse(HttpTask httpTask, int respCode);
}
