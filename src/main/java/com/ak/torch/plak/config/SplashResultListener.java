/*
 * Handles the online splash response for SplashLoader. It picks the first ad valid for today and
 * accepts it only if its video is absent or already a local file; otherwise it queues a video
 * download and reports failure. Success goes to the loader's listener as backup or main, depending
 * on whether the data source is direct. Failures and network errors go through reportError, which
 * can still fall back to a cached splash.
 */
package com.ak.torch.plak.config;

import android.text.TextUtils;

import com.ak.base.log.Logger;
import com.velraria.base.utils.DateUtils;
import com.ak.torch.base.ad.AdViewController;
import com.ak.torch.base.result.AdResultListener;
import com.ak.torch.base.model.AsyncResult;
import com.ak.torch.base.model.BaseAd;
import com.ak.torch.base.config.PathManager;
import com.ak.torch.core.ad.TorchNativeSplashAd;
import com.ak.torch.core.cache.AdCache;
import com.ak.torch.core.loader.splash.WifiDownloadManager;
import com.ak.torch.core.request2.AdRequestListener.AdResult;
import com.ak.torch.plak.interaction.LinkedImageAdController;
import com.ak.torch.plak.ad.AdItem;
import com.calteno.videoplayer.WeakReferenceCache;

import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

final class SplashResultListener implements AdResultListener {
    private SplashLoader    loader;

    SplashResultListener(SplashLoader loader) {
        this.loader = loader;
    }

    @Override
    public final void onAdsLoaded(List<BaseAd> bases) {
        AsyncResult<TorchNativeSplashAd> result = new AsyncResult<>();

        Iterator<BaseAd> iterator = bases.iterator();
        // The loop ends at the first ad that passes the date check, whether that ad succeeds or
        // fails; reaching the end, including with an empty list, yields error 11000015.
        while (true) {
            if (!iterator.hasNext()) {
                result.status = AsyncResult.AdStatus.FAILED;
                result.message = "online splash validDate not today";
                result.code = 11000015;
                break;
            }

            BaseAd base = iterator.next();
            // The valid date is read from the button text field. An empty value accepts the ad on
            // any day; any other value must equal DateUtils.getFutureDate with offset 0 in
            // yyyy-MM-dd format.
            String validDate = base.getDataSource().getBtnText();

            if (!TextUtils.isEmpty(validDate)
                    && !DateUtils.getFutureDate("yyyy-MM-dd", 0).equals(validDate)) {
                continue;
            }

            AdViewController adapter = new LinkedImageAdController(base, 0);
            String videoUrl = adapter.getContent().optString("video", "");

            if (!videoUrl.equals("") && !videoUrl.startsWith("file://")) {
                Logger.debug("online splash video downloading..");

                result.status = AsyncResult.AdStatus.FAILED;
                result.message = "online splash video not offline file";
                result.code = 11000014;

                // 预下视频物料
                String md5 = adapter.getContent().optString("video_md5", "");
                WifiDownloadManager.DownloadRequest request = new WifiDownloadManager.DownloadRequest(
                        videoUrl, PathManager.getAdResPicDir(), "", "", md5);
                WifiDownloadManager.getInstance().addTask(request, null);
            } else {
                Logger.debug("online splash return");

                result.status = AsyncResult.AdStatus.SUCCESS;
                result.data = new TorchNativeSplashAd(adapter);
                // Video ads are stored in AdCache and put in WeakReferenceCache under the
                // controller key.
                if (adapter.hasVideo()) {
                    AdCache.save(base);
                    WeakReferenceCache.put(adapter.getKey(), adapter);
                }
            }
            break;
        }

        if (result.status == AsyncResult.AdStatus.SUCCESS) {
            if (((AdItem) result.data.mNativeAdapter.getAdBean().getDataSource()).isDirect()) {
                loader.listener.onBackupSuccess(
                        new AdResult<>(loader, true, -1, result.data));
            } else {
                loader.listener.onSuccess(new AdResult<>(loader, 1, true, result.data));
            }
        } else {
            // Passes retry false, so a successful cachedResult is still delivered before any
            // failure is reported.
            loader.reportError(result.code, result.message, false);
        }
    }

    @Override
    public final void onError(int errorCode, String errorMessage) {
        loader.reportError(errorCode, errorMessage, false);
    }

    @Override
    public final void onResponse(JSONObject resultJson) {
        // 请求时这里不作任何处理
    }
}
