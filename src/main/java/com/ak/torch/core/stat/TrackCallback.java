/*
 * Clears each tracking request from the shared TrackingStore singleton when the request starts,
 * gets a response or fails. Response body chunks are ignored, so a report's outcome is never read.
 */
package com.ak.torch.core.stat;

import com.ak.base.http.HttpCallback;
import com.ak.base.http.HttpTask;
import com.ak.torch.core.stat.store.TrackingStore;

/**
 * 监测上报请求的回调
 *
 */

public final class TrackCallback implements HttpCallback {

    @Override
    public final void onStart(HttpTask task) {
        //移除
        TrackingStore.getInstance().remove(task);
    }

    @Override
    public final void onData(int totalSize, byte[] data) {
    }

    @Override
    public final void onResponse(HttpTask task, int resCode) {
        //移除
        TrackingStore.getInstance().remove(task);
    }

    @Override
    public final void onError(HttpTask task, Throwable throwable, String errorMessage) {
        TrackingStore.getInstance().remove(task);
    }


}
