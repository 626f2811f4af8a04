package com.ak.torch.core.stat;

import com.ak.base.http.HttpCallback;
import com.ak.base.http.HttpConfig;
import com.ak.base.http.HttpExecutor;
import com.ak.base.http.HttpPostTask;
import com.ak.base.http.HttpTask;
import com.ak.torch.core.stat.store.TrackingStore;

/**
 * 以 POST 发送监测数据;请求开始前保存在 TrackingStore 中
 */
public final class TrackSender {

    private TrackSender() {
    }

    public static void send(String url, String body, boolean retryOnce, boolean gzip, boolean noRedirects, String threadTag, HttpCallback callback) {
        HttpConfig config = new HttpConfig(url, body).setGzipBody(gzip).setThreadName(threadTag);
        if (retryOnce) {
            config.retryOnce();
        }
        if (noRedirects) {
            config.disableRedirects();
        }
        HttpTask task = new HttpPostTask(config).setListener(callback);
        TrackingStore.getInstance().save(task);
        HttpExecutor.getInstance().submit(task);
    }
}
