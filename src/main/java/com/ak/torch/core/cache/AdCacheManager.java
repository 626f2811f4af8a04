package com.ak.torch.core.cache;

import com.ak.torch.base.model.BaseAd;
import com.ak.torch.core.ad2.AdPool;

import java.util.HashMap;

/**
 * 按广告位轮询的备用广告(请求失败时使用)
 */
public final class AdCacheManager {

    private static final AdCacheManager INSTANCE = new AdCacheManager();

    private final HashMap<String, AdPool> pools = new HashMap<>();

    public static AdCacheManager getInstance() {
        return INSTANCE;
    }

    synchronized void add(BaseAd ad) {
        String spaceId = ad.getMeta().getTorchSpaceId();
        AdPool pool = pools.get(spaceId);
        if (pool == null) {
            pool = new AdPool();
            pools.put(spaceId, pool);
        }
        pool.addAd(ad);
    }

    public synchronized BaseAd getAd(String spaceId) {
        AdPool pool = pools.get(spaceId);
        return pool == null ? null : pool.nextAd();
    }
}
