package com.ak.torch.core.cache;

import android.util.Pair;

import com.ak.base.io.FileUtils;
import com.ak.torch.base.config.PathManager;
import com.ak.torch.base.model.BaseAd;
import com.ak.torch.base.tool.AppKeyEncoder;
import com.ak.torch.core.bridge.CoreAdApi;
import com.ak.torch.core.store.StoreFacade;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 已展示广告的内存缓存(按广告 key),供落地页、深链、下载按 key 取回;以及离线保存的开屏广告
 */
public final class AdCache {

    private static final ConcurrentHashMap<String, BaseAd> ADS = new ConcurrentHashMap<>();

    private AdCache() {
    }

    public static void save(BaseAd ad) {
        if (ad != null) {
            ADS.put(ad.getDataSource().getTitle(), ad);
            AdCacheManager.getInstance().add(ad);
        }
    }

    public static BaseAd getAd(String key) {
        return key == null ? null : ADS.get(key);
    }

    /**
     * 记录一次点击,待应用激活时补发
     */
    public static void recordClick(BaseAd ad) {
        StoreFacade.saveCache(ad.getDataSource().getTitle());
    }

    /**
     * 读取广告位(去掉 "ag" 前缀,与 OfflineAdSaver 的目录一致)离线保存的开屏广告(最新的一个),返回平台 id 与重建的广告;没有时返回 null
     */
    public static Pair<Integer, BaseAd> load(String adSpaceId) throws IOException, JSONException {
        File newest = null;
        File[] dirs = new File(PathManager.getOfflineDir(AppKeyEncoder.convert(adSpaceId, "^ag{1}"))).listFiles();
        if (dirs != null) {
            for (File dir : dirs) {
                File[] files = dir.listFiles();
                if (files == null) {
                    continue;
                }
                for (File f : files) {
                    if (f.getName().endsWith(".d") && (newest == null || f.lastModified() > newest.lastModified())) {
                        newest = f;
                    }
                }
            }
        }
        if (newest == null) {
            return null;
        }
        BaseAd ad = CoreAdApi.getInstance().fetchAd(1, new JSONObject(FileUtils.readString(newest)));
        return ad == null ? null : new Pair<>(1, ad);
    }
}
