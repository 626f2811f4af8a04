package com.ak.torch.plak;

import android.text.TextUtils;

import com.ak.base.io.FileUtils;
import com.ak.torch.base.config.PathManager;
import com.ak.torch.base.model.AsyncResult;
import com.ak.torch.base.model.BaseAd;
import com.ak.torch.base.tool.AppKeyEncoder;
import com.ak.torch.core.ad.TorchNativeSplashAd;
import com.ak.torch.plak.ad.AdResponse;
import com.ak.torch.plak.interaction.LinkedImageAdController;
import com.velraria.base.utils.DateUtils;
import com.velraria.base.utils.JsonUtils;

import java.io.File;

import org.json.JSONObject;

/**
 * 离线开屏广告:读取 OfflineAdSaver 存下的当天广告(key_priority_expired.d),取未过期且优先级最高的一个
 */
public final class SplashAdCache {

    private static File[] todayFiles(String spaceId) {
        File dir = new File(PathManager.getOfflineDir(AppKeyEncoder.convert(spaceId, "^ag{1}"))
                + DateUtils.getFutureDate("yyyy-MM-dd", 0));
        File[] files = dir.listFiles((d, name) -> name.endsWith(".d"));
        return files == null ? new File[0] : files;
    }

    public static boolean hasSplashAd(String spaceId) {
        return todayFiles(spaceId).length > 0;
    }

    /**
     * 从不返回 null:没有可用广告时状态为 FAILED 并带错误码
     */
    public static AsyncResult<TorchNativeSplashAd> getSplashAd(String spaceId) {
        AsyncResult<TorchNativeSplashAd> result = new AsyncResult<>();
        result.status = AsyncResult.AdStatus.FAILED;
        result.code = 11000005;
        result.message = "no offline splash ad";
        File best = null;
        int bestPriority = Integer.MIN_VALUE;
        for (File f : todayFiles(spaceId)) {
            String[] parts = f.getName().replace(".d", "").split("_");
            try {
                int priority = Integer.parseInt(parts[1]);
                if (Long.parseLong(parts[2]) > DateUtils.getCurrentTime() && priority > bestPriority) {
                    best = f;
                    bestPriority = priority;
                }
            } catch (RuntimeException ignored) {
            }
        }
        if (best == null) {
            return result;
        }
        try {
            JSONObject json = new JSONObject(FileUtils.readString(best));
            JsonUtils.putSafely(JsonUtils.getObject(json, "torchext"), "cacheType", 2);
            BaseAd ad = new AdResponse(json);
            String video = ad.getDataSource().getAdResult().getJson(false).optString("video");
            if (!TextUtils.isEmpty(video) && !video.startsWith("file://")) {
                result.code = 11000014;
                result.message = "video not local";
                return result;
            }
            result.status = AsyncResult.AdStatus.SUCCESS;
            result.code = 0;
            result.message = "";
            result.data = new TorchNativeSplashAd(new LinkedImageAdController(ad, 0));
        } catch (Exception e) {
            result.code = 11000007;
            result.message = "offline splash ad unreadable";
        }
        return result;
    }
}
