package com.ak.torch.core.stat.store;

import com.ak.base.http.HttpTask;
import com.ak.base.io.JsonCache2;
import com.ak.torch.base.config.PathManager;

import org.json.JSONObject;

/**
 * 待发送(或待重试)的监测请求,按地址保存在文件中
 */
public final class TrackingStore {

    private static TrackingStore instance;

    private final JsonCache2 cache = new JsonCache2(PathManager.getLogCacheDir(), "tracking");

    public static synchronized TrackingStore getInstance() {
        if (instance == null) {
            instance = new TrackingStore();
        }
        return instance;
    }

    public synchronized void save(HttpTask task) {
        JSONObject item = new JSONObject();
        try {
            item.put("url", task.getConfig().getUrl());
            item.put("body", new String(task.getConfig().getBody(), "UTF-8"));
            cache.loadAll().put(task.getConfig().getUrl(), item);
        } catch (Exception e) {
            return;
        }
        cache.ensureLoaded();
    }

    public synchronized void remove(HttpTask task) {
        if (cache.loadAll().remove(task.getConfig().getUrl()) != null) {
            cache.ensureLoaded();
        }
    }
}
