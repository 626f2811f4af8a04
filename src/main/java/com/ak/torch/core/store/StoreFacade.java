package com.ak.torch.core.store;

import com.ak.base.io.JsonCache2;
import com.ak.torch.base.config.PathManager;

/**
 * 已点击(待激活)广告的 key 记录,保存在文件中
 */
public final class StoreFacade {

    private static JsonCache2 cache;

    private StoreFacade() {
    }

    private static synchronized JsonCache2 getCache() {
        if (cache == null) {
            cache = new JsonCache2(PathManager.getSharedDir(), "click_cache");
        }
        return cache;
    }

    public static synchronized void saveCache(String key) {
        getCache().putLong(key, System.currentTimeMillis());
        getCache().ensureLoaded();
    }

    public static synchronized boolean isCached(String key) {
        return key != null && getCache().loadAll().has(key);
    }

    public static synchronized void removeCache(String key) {
        getCache().loadAll().remove(key);
        getCache().ensureLoaded();
    }
}
