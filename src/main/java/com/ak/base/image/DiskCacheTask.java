/*
 * Callable that flushes the disk cache while holding its monitor. If the cache reports it needs
 * trimming, it then evicts the oldest entry and trims to the limit. It always returns null.
 */
package com.ak.base.image;

import java.io.IOException;
import java.util.concurrent.Callable;

/**
 * 磁盘缓存的flush与trim操作,在DiskCache上同步执行
 */
final class DiskCacheTask implements Callable {

    private DiskCache cache;

    DiskCacheTask(DiskCache cache) {
        this.cache = cache;
    }

    private Void flushAndTrim() throws IOException {
        synchronized (cache) {
            // With no journal there is nothing to flush, so the task returns without touching the
            // cache.
            if (cache.journal == null) {
                return null;
            }
            cache.flush();
            if (cache.needsTrim()) {// trim
                cache.evictOldest();
                DiskCache.trimToLimit(cache);
            }
            return null;
        }
    }

    @Override
    public final Object call() throws IOException {
        return flushAndTrim();
    }

}
