/*
 * Sends the tracking URLs for one ad event after filling the macro placeholders they carry, and
 * decides after each request whether to queue it again. The constructors fill __CALLER__, the
 * chainable with... methods fill macros for a given event, and init fills time, network state,
 * fingerprint, hashed device IDs and the app label. All filling goes through the static
 * replaceParams on the urls list shared with TrackTask. Responses, and some failures, go to retry,
 * which changes re=false to re=true in the task's URL and stores the task in TrackingStore.
 */
package com.ak.torch.plak.ad;

import android.net.Uri;
import android.text.TextUtils;

import com.ak.base.app.AppUtils;
import com.melbelix.utils.Md5Utils;
import com.ak.base.http.HttpTask;
import com.velraria.base.utils.DateUtils;
import com.velraria.base.utils.DeviceInfo;
import com.velraria.base.utils.NetworkUtils;
import com.velraria.base.utils.PackageUtils;
import com.ak.torch.base.config.SdkConfig;
import com.ak.torch.base.model.AdDataSource;
import com.ak.torch.base.model.TrackUrls;
import com.ak.torch.core.stat.TrackTask;
import com.ak.torch.core.stat.store.TrackingStore;
import com.ak.torch.core.task.settings.CloudSwitchCache;

import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;

public final class AdEventRequest extends TrackTask {


    /**
     * Passes code 0, so __CALLER__ is filled with 0.
     */
    public AdEventRequest(int position, TrackUrls urls, AdDataSource adInfo) {
        this(position, urls, adInfo, 0);
    }

    /**
     * Fills __CALLER__ in the urls that super has just set up, so later with... calls work on URLs
     * that already carry the caller code.
     */
    public AdEventRequest(int position, TrackUrls urls, AdDataSource adInfo, int code) {
        super(position, urls, adInfo);
        Map<String, Object> params = new HashMap<>();
        params.put("__CALLER__", code);
        replaceParams(this.urls, params);
    }

    /**
     * 重新请求
     */
    private static void retry(HttpTask task) {
        // Runs only when the cloud switch log_retry is on, and it counts as on when unset. A URL
        // without re=false is saved unchanged.
        if (CloudSwitchCache.getBoolean("log_retry", true)) {
            task.getConfig().setUrl(task.getConfig().getUrl().replaceAll("re=false", "re=true"));
            TrackingStore.getInstance().save(task);
        }
    }

    @Override
    public final TrackTask addUrls(List<String> customUrls) {
        // A null list changes nothing and still returns this.
        if (customUrls != null) {
            // Without a valid ad, the parent's addUrls handles the list unfiltered.
            if (adInfo == null || !adInfo.isValid()) {
                return super.addUrls(customUrls);
            }
            for (String url : customUrls) {
                // With a valid ad, empty entries and any URL containing vx=__VIEWSEQ__ are
                // dropped, and the rest are added in order.
                if (!TextUtils.isEmpty(url) && !url.contains("vx=__VIEWSEQ__")) {
                    this.urls.add(url);
                }
            }
        }
        return this;
    }

    public final AdEventRequest withComponentType(int type) {
        Map<String, Object> map = new HashMap<>();
        map.put("__COMPONENT_TYPE__", type);
        replaceParams(urls, map);
        return this;
    }

    public final AdEventRequest withOffset(int downX, int downY) {
        Map<String, Object> map = new HashMap<>();
        map.put("__OFFSET_X__", downX);
        map.put("__OFFSET_Y__", downY);
        replaceParams(urls, map);
        return this;
    }

    public final AdEventRequest withDpCode(int dpState, String messg) {
        Map<String, Object> map = new HashMap<>();
        map.put("__DP_CODE__", dpState);
        // __DP_CODE__ is always set, while __DP_MSG__ is set, Uri-encoded, only for a non-empty
        // message.
        if (!TextUtils.isEmpty(messg)) {
            map.put("__DP_MSG__", Uri.encode(messg));
        }
        replaceParams(urls, map);
        return this;
    }

    public final AdEventRequest withDislikeTag(int emotionTag, String tags) {
        Map<String, Object> map = new HashMap<>();
        map.put("__DISLIKE_RULE_ID__", emotionTag);

        try {
            // tags must not be null, because URLEncoder.encode throws on null. UTF-8 is a charset
            // Java always supports, so the catch is not reached.
            map.put("__DISLIKE_TAG__", URLEncoder.encode(tags, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
        }
        replaceParams(urls, map);
        return this;
    }

    @Override
    public final void init() {

        Map<String, Object> params = new HashMap<>();
        // Start and end come from two separate getCurrentTime calls, so they can differ slightly.
        params.put("__EVENT_TIME_START__", DateUtils.getCurrentTime());
        params.put("__EVENT_TIME_END__", DateUtils.getCurrentTime());
        params.put("__NET_STATE__", NetworkUtils.getActiveNetworkType());
        params.put("__FINGER_PRINT__", SdkConfig.getFingerPrint());
        params.put("__RETRY_FLAG__", false);
        // The device ID and Android ID go in as MD5 digests from Md5Utils, not as the raw values.
        params.put("__MAX_IMEI__", Md5Utils.md5(DeviceInfo.getDeviceId()));
        params.put("__MAX_ANDROIDID__", Md5Utils.md5(DeviceInfo.getAndroidId()));
        try {
            // The label of this app's own package is URL-encoded as UTF-8.
            params.put("__MAX_APP__", URLEncoder.encode(PackageUtils.getAppLabel(AppUtils.getContext().getPackageName()), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
        }

        replaceParams(urls, params);
    }

    @Override
    public final void onResponse(HttpTask task, int i) {
        // Every response, whatever its code, passes the task to retry.
        retry(task);
    }

    @Override
    public final void onError(HttpTask task, Throwable e, String msg) {
        // Because && binds tighter than ||, the early return needs a connected network, together
        // with either a network type other than 5 or an error that is not a socket or connect
        // timeout. Traces: type 5 with SocketTimeoutException retries; type 5 with another error
        // while connected returns; any error while disconnected retries.
        if (NetworkUtils.getActiveNetworkType() != 5 || !(e instanceof SocketTimeoutException) && !(e instanceof ConnectTimeoutException)) {
            if (NetworkUtils.isNetworkConnected()) {
                return;
            }
        }
        retry(task);
    }
}
