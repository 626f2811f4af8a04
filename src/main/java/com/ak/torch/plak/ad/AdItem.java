/*
 * Wraps one ad's JSON object and its AdMeta, answers the AdDataSource queries from them, and sends
 * this ad's tracking events. Many getters read one JSON field on first call and cache it in a
 * field, using null, -1 or an empty string to mean "not read yet". Nested objects such as action,
 * zht_info, ad_info and adt_info are fetched through JsonUtils. Each event method builds an
 * AdEventRequest from a numeric event code, this item's TrackingUrls and the item itself, then
 * sends it, mostly only when the AdMeta source (and for some, the cache type) is 0.
 */
package com.ak.torch.plak.ad;

import android.text.TextUtils;

import com.velraria.base.utils.DateUtils;
import com.velraria.base.utils.JsonUtils;
import com.velraria.base.utils.NetworkUtils;
import com.ak.torch.base.config.PathManager;
import com.ak.torch.base.config.SdkConfig;
import com.ak.torch.base.model.AdContent;
import com.ak.torch.base.model.AdDataSource;
import com.ak.torch.base.model.AdListener;
import com.ak.torch.base.model.AdMeta;
import com.ak.torch.base.model.ViewController;
import com.ak.torch.base.model.TrackUrls;
import com.ak.torch.core.task.settings.CloudSwitchCache;
import com.ak.torch.core.util.IdGenerator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class AdItem implements AdDataSource {
    private JSONObject json;
    private AdMeta env;
    private Integer actionType = null;
    private AdListener actionInfo = null;
    private String adId = null;
    /**
     * -1 means not read yet, but it is also the value kept when adt_info has no dspid, so in that
     * case getIndex reads it again on every call.
     */
    private int dspId = -1;
    private String validDate = null;
    private Long expiredTime = null;
    private JSONObject adtInfo = null;
    private String deepLink = null;
    private Boolean activate = null;
    private Boolean install = null;
    /**
     * An empty string means not read yet, so an ad without process_id reads the JSON again on
     * every call.
     */
    private String processId = "";
    private AdContent adInfo;
    private String adKey;
    private ViewController componentInfo;
    private TrackingUrls trackingUrls;


    public AdItem(JSONObject json, AdMeta env) {
        this.json = json;
        this.env = env;
    }

    public final String getProcessId() {
        if (TextUtils.isEmpty(processId)) {
            processId = json.optString("process_id", "");
        }
        return processId;
    }

    @Override
    public final long getCreateTime() {
        // expired from the JSON takes precedence. Otherwise the default is the value
        // DateUtils.parseTime gives for getBtnText in yyyy-MM-dd, plus 24*60*60*1000 = 86,400,000
        // ms.
        if (expiredTime == null) {
            long defaultTime = DateUtils.parseTime("yyyy-MM-dd", getBtnText());
            defaultTime += 24L * 60L * 60L * 1000L;
            expiredTime = json.optLong("expired", defaultTime);
        }
        return expiredTime;
    }

    /**
     * 生成并缓存广告标识
     */
    @Override
    public final String getTitle() {
        // The middle argument is string concatenation, so path "p", AdMeta create time 100 and
        // index 2 give "p1002". It is passed with 1 and the action_type from getPosition. An empty
        // result is generated again on the next call.
        if (TextUtils.isEmpty(adKey)) {
            adKey = IdGenerator.generate(1, getAdListener().path + env.getCreateTime() + env.getIndex(), getPosition());
        }

        return adKey;
    }

    /**
     * 替换链接中的宏参数
     *
     * @param key 待替换的链接
     * @return 替换后的链接
     */
    @Override
    public final String getExtra(String key) {
        // A one-element list is used because replaceParams works on lists. The result is read back
        // from that same list, so the substitution has to happen in place.
        List<String> urls = new ArrayList<>();
        urls.add(key);
        Map<String, Object> params = new HashMap<>();
        params.put("__EVENT_TIME_START__", DateUtils.getCurrentTime());
        params.put("__EVENT_TIME_END__", DateUtils.getCurrentTime());
        params.put("__NET_STATE__", NetworkUtils.getActiveNetworkType());
        params.put("__FINGER_PRINT__", SdkConfig.getFingerPrint());
        params.put("__CALLER__", 0);
        AdEventRequest.replaceParams(urls, params);
        return urls.get(0);
    }


    @Override
    public final void setStatus(int position) {
        // Event 41 is sent only when the AdMeta source is 0, with the argument used as the
        // __CALLER__ code.
        if (env.getDlSourceFrom() == 0) {
            new AdEventRequest(41, getTrackUrls(), this, position).sendUrls();
        }
    }

    @Override
    public final void setAdListener(AdListener actionInfo) {
        // A listener set here is returned by getAdListener as it is, without the open and install
        // entries that getAdListener otherwise adds.
        this.actionInfo = actionInfo;
    }


    @Override
    public final void updateState(boolean success, int errorCode, String message) {
        // Sends event 71 on success and 72 on failure, with errorCode and message filling
        // __DP_CODE__ and __DP_MSG__.
        new AdEventRequest((success ? 71 : 72), getTrackUrls(), this).withDpCode(errorCode, message).sendUrls();
    }

    @Override
    public final int getPosition() {
        if (actionType == null) {
            // A missing action_type gives -1. Because null, not -1, marks the unread state, the -1
            // is cached.
            actionType = json.optInt("action_type", -1);
        }
        return actionType;
    }

    @Override
    public final void setPosition(int position) {
        if (env.getDlSourceFrom() == 0) {
            new AdEventRequest(42, getTrackUrls(), this, position).sendUrls();
        }
    }

    @Override
    public final AdListener getAdListener() {
        if (actionInfo == null) {
            actionInfo = new AdListener();
            JSONObject infoJson = JsonUtils.getObject(this.json, "action");

            // Built only once, from the action object of the ad JSON.
            actionInfo.path = infoJson.optString("path");
            actionInfo.appPkg = infoJson.optString("app_pkg");
            actionInfo.appName = infoJson.optString("app_name");
            infoJson.optString("browser_pkg");
            actionInfo.appMd5 = infoJson.optString("app_md5");
            actionInfo.appVc = infoJson.optInt("app_vc");
            infoJson.optLong("app_size", 0L);
            actionInfo.info = infoJson;

            // The info JSON gets open and install from isShowed and isExpired, both of which are
            // true when the ad JSON lacks activate or install.
            JsonUtils.putSafely(actionInfo.info, "open", isShowed());
            JsonUtils.putSafely(actionInfo.info, "install", isExpired());

        }
        return actionInfo;
    }

    @Override
    public final void setAdType(int adType) {
        // Event 43, with the argument as the __CALLER__ code, is sent only for AdMeta source 0.
        if (env.getDlSourceFrom() == 0) {
            new AdEventRequest(43, getTrackUrls(), this, adType).sendUrls();
        }
    }

    @Override
    public final boolean isValid() {
        // True only when detect is present and equals 1. An absent detect or any other value gives
        // false.
        return json.has("detect") && json.optInt("detect", -1) == 1 ? true : false;
    }

    @Override
    public final boolean isClicked() {
        // True whenever zht_info is present, whatever it holds.
        return json.has("zht_info") ? true : false;
    }

    @Override
    public final String getTemplate() {
        // Gives component_text from zht_info, or an empty string when zht_info is missing or is
        // not an object.
        return json.optJSONObject("zht_info") == null ? "" : json.optJSONObject("zht_info").optString("component_text");
    }

    @Override
    public final ViewController getAdViewController() {
        if (componentInfo == null) {
            componentInfo = new ViewController();
            JSONObject objJson = JsonUtils.getObject(this.json, "zht_info");
            componentInfo.componentType = objJson.optInt("component_type");
            componentInfo.phoneNum = objJson.optString("phone_num");
        }
        return componentInfo;
    }

    @Override
    public final int getDisplayType() {
        return 1;
    }

    @Override
    public final String getPackageName() {
        // Takes appMd5 when it is non-empty, else the action path, and appends
        // PathManager.getApkDir() after it.
        return (TextUtils.isEmpty(getAdListener().appMd5) ? getAdListener().path : getAdListener().appMd5) + PathManager.getApkDir();
    }

    @Override
    public final AdContent getAdResult() {
        if (adInfo == null) {
            JSONObject objJson = JsonUtils.getObject(this.json, "ad_info");
            // Sets plid to 1 in the ad_info object before AdContent is built from it.
            JsonUtils.putSafely(objJson, "plid", 1);
            adInfo = new AdContent(objJson);
        }
        return adInfo;
    }

    @Override
    public final String getRequestId() {
        if (adId == null) {
            adId = json.optString("adid", "");
        }
        return adId;
    }

    @Override
    public final int getAdStyle() {
        return env.getAdType();
    }

    @Override
    public final int getIndex() {
        if (dspId == -1) {
            dspId = getExtraJson().optInt("dspid", -1);

        }
        return dspId;
    }

    @Override
    public final TrackUrls getTrackUrls() {
        if (trackingUrls == null) {
            // TrackingUrls reads its tk_* arrays from this same ad object.
            trackingUrls = new TrackingUrls(this.json);
        }
        return trackingUrls;
    }

    @Override
    public final JSONObject getExtraJson() {
        if (adtInfo == null) {
            adtInfo = JsonUtils.getObject(this.json, "adt_info");
        }
        return adtInfo;
    }

    @Override
    public final String getUrl() {
        if (deepLink == null) {
            deepLink = json.optString("deep_link", "");
        }
        return deepLink;
    }

    /**
     * 是否调起APP
     *
     * @return true:调起默认启动APP
     */
    @Override
    public final boolean isShowed() {
        if (activate == null) {
            activate = json.optBoolean("activate", true);
        }
        return activate;
    }

    /**
     * 是否安装应用
     *
     * @return true:未安装默认安装
     */
    @Override
    public final boolean isExpired() {
        if (install == null) {
            install = json.optBoolean("install", true);
        }
        return install;
    }


    @Override
    public final void markShown() {
        // Shown, clicked and closed events (51, 61 and 65) go out only when both the cache type
        // and the source in AdMeta are 0.
        if (env.getCacheType() == 0 && env.getDlSourceFrom() == 0) {
            new AdEventRequest(51, getTrackUrls(), this).sendUrls();
        }
    }

    @Override
    public final void markClicked() {
        if (env.getCacheType() == 0 && env.getDlSourceFrom() == 0) {
            new AdEventRequest(61, getTrackUrls(), this).sendUrls();
        }
    }

    @Override
    public final void markClosed() {
        if (env.getCacheType() == 0 && env.getDlSourceFrom() == 0) {
            new AdEventRequest(65, getTrackUrls(), this).sendUrls();
        }
    }


    /**
     * 广告有效日期
     */
    @Override
    public final String getBtnText() {
        if (validDate == null) {
            // When valid_date is missing, the fallback is DateUtils.getFutureDate with offset 0 in
            // yyyy-MM-dd. getCreateTime parses this value.
            validDate = json.optString("valid_date", DateUtils.getFutureDate("yyyy-MM-dd", 0));
        }
        return validDate;
    }

    @Override
    public final boolean isDownloadable() {
        // A missing reusing counts as 0, which gives true.
        return json.optInt("reusing", 0) == 0;
    }

    @Override
    public final int getSource() {
        return json.optInt("priority", 0);
    }

    @Override
    public final boolean isDirect() {
        // Needs isreserved set to true in the JSON and the cloud switch bottom_filter on, which it
        // is when unset.
        return json.optBoolean("isreserved", false) && CloudSwitchCache.getBoolean("bottom_filter", true);
    }
}
