/*
 * Receives the three outcomes of an ad request made by the owning ListLoader and passes them on.
 * Errors and loaded ads go to the owner's listener, tagged with 1 and true. After that, loaded ads
 * are also stored for offline use when a date check allows it. A configuration response instead
 * queues preload videos for download and writes per-space polling settings into the shared
 * PollingConfig singleton.
 */
package com.ak.torch.plak.config;

import java.text.ParseException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.ak.base.log.Logger;
import com.velraria.base.utils.DateUtils;
import com.velraria.base.utils.JsonUtils;
import com.ak.torch.base.model.BaseAd;
import com.ak.torch.base.config.PathManager;
import com.ak.torch.base.result.AdResultListener;
import com.ak.torch.core.loader.splash.WifiDownloadManager;
import com.ak.torch.core.request2.AdRequestListener;
import com.ak.torch.plak.offline.OfflineAdSaver;
import com.ak.torch.plak.offline.PollingConfig;

final class AdResponseCallback implements AdResultListener {
    /**
     * This is the loader whose listener receives every callback; it is also passed as the source
     * of a successful AdResult.
     */
    private ListLoader owner;

    AdResponseCallback(ListLoader owner) {
        this.owner = owner;
    }

    @Override
    public final void onError(int code, String desc) {
        owner.listener.onPlatformFailed(1, true, code, desc);
    }

    /**
     * 离线广告:请求结果返回,回调给调用者,本地缓存物料资源
     */
    @Override
    public final void onAdsLoaded(List<BaseAd> data) {
        // The caller is notified before any offline saving begins, so it gets the ads even if a
        // save later fails.
        owner.listener.onSuccess(new AdRequestListener.AdResult(owner, 1, true, data));
        for (BaseAd ad : data) {
            Logger.debug("offline ad save start");
            try {
                String date = DateUtils.getFutureDate("yyyy-MM-dd", 0);
                // The ad's data source carries the start date in its button-text field, as a
                // yyyy-MM-dd string.
                String startDate = ad.getDataSource().getBtnText();
                // Today's date is compared with the start date, and the ad is saved unless the
                // comparison returns 1. A date that fails to parse throws ParseException, which is
                // logged and skips only this ad.
                if (DateUtils.compareDates(date, startDate, "yyyy-MM-dd") != 1) {
                    new OfflineAdSaver(ad);
                }
            } catch (ParseException e) {
                Logger.logThrowable(e);
            }

        }
    }

    /**
     * 获取全局空间配置、全局或者分空间配置 回调
     */
    @Override
    public final void onResponse(JSONObject config) {

        if (config != null) {
            // preload_videos	Array	一组视频数据
            JSONArray preids = JsonUtils.getArray(config, "preload_videos");
            String dir = PathManager.getAdResPicDir();

            // Each preload entry is queued on the WifiDownloadManager singleton for the ad picture
            // directory, with its md5 passed along and no callback.
            for (int i = 0; i < preids.length(); i++) {
                String url = preids.optJSONObject(i).optString("url");
                String md5 = preids.optJSONObject(i).optString("md5");
                WifiDownloadManager.getInstance().addTask(
                        new WifiDownloadManager.DownloadRequest(url, dir, "", "", md5),
                        null);
            }

            // polling_conf	Array	一组分空间轮询数据
            JSONArray polls = JsonUtils.getArray(config, "polling_conf");
            for (int i = 0; i < polls.length(); i++) {
                JSONObject poll = JsonUtils.getObjectAt(polls, i);
                // Entries without a spaceid share the store kept under the empty key, and a
                // missing interval or start is stored as 0.
                PollingConfig.PollingStore pollingStore = PollingConfig.getInstance().getStore(poll.optString("spaceid", ""));
                pollingStore.setPollingInterval(poll.optInt("interval", 0));
                pollingStore.setPollingStart(poll.optInt("start", 0));
            }
        }

    }
}
