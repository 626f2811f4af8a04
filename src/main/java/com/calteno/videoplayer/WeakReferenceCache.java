/*
 * Process-wide map from string keys to AdViewController instances held only weakly, so the cache
 * does not keep a controller alive; get returns null once it has been collected or was never
 * stored.
 */
package com.calteno.videoplayer;

import android.support.annotation.Nullable;

import com.ak.torch.base.ad.AdViewController;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class WeakReferenceCache {
    /**
     * ConcurrentHashMap lets threads put and get without extra locking, and it rejects null keys.
     */
    private static Map<String, WeakReference<AdViewController>> cache = new ConcurrentHashMap<>();

    @Nullable
    public static AdViewController get(String key) {
        WeakReference<AdViewController> weakReference = cache.get(key);
        if (weakReference != null) {
            AdViewController adViewController = weakReference.get();
            if (adViewController != null) {
                return adViewController;
            }
            // The referent was collected; drop the stale entry.
            cache.remove(key);
        }
        return null;
    }

    public static void put(String key, AdViewController adViewController) {
        // Replaces any earlier entry under the same key.
        cache.put(key, new WeakReference<>(adViewController));
    }
}
