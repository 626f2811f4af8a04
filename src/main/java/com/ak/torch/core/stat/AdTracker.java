/*
 * Builds one JSON tracking report and posts it. A constructor picks the report type and fills the
 * base fields through addRequestParams or addSpaceParams. Chained setters then add event fields to
 * the shared params object. send() adds fields read from the held ad, picks the endpoint from the
 * type, and hands the serialized body to TrackSender with a TrackCallback. Setters must run before
 * send(), because send() reads params (for example hascomponent) and serializes it as it stands at
 * that moment.
 */
package com.ak.torch.core.stat;

import android.graphics.Point;
import android.text.TextUtils;
import android.view.View;

import com.ak.base.log.Logger;
import com.velraria.base.utils.JsonUtils;
import com.velraria.base.utils.StringUtils;
import com.ak.torch.base.config.SdkConfig;
import com.ak.torch.base.model.TorchAd;
import com.ak.torch.base.tool.AppKeyEncoder;

import org.json.JSONException;

/**
 * 展现、点击、曝光监测包装
 *
 */
public final class AdTracker {
    //数据引用变量
    private TorchAd adData;
    /**
     * Report type. It is 0 from the id-based constructor and 100 from the space constructor, and
     * it keeps the default 0 when the ad constructor gets a null ad. It is appended to the URL and
     * selects which extra fields send() writes.
     */
    private int trackType;

    //Json数据体管理
    private TrackParams params;

    /**
     * Builds a type-0 report with no ad. plid, reqId and span go into plid, reqid and displaytype,
     * while type, caller and tkfrom are all 0. Because adData stays null, send() adds no ad
     * fields.
     */
    public AdTracker(String agSpaceId, String adSpaceId, String appKey, int plid, String reqId, int span) {
        this.trackType = 0;
        this.params = new TrackParams();
        try {
            addRequestParams(agSpaceId, adSpaceId, appKey, plid, reqId, 0, 0, 0, span);
        } catch (Throwable e) {
            // Errors while filling are logged and not rethrown, so construction still returns a
            // tracker with whatever fields were written.
            Logger.logThrowable(e);
        }
    }

    public AdTracker(TorchAd adData, int trackType, int fromType, int tkFrom) {
        // With a null ad, params stays empty, and send() adds only what the setters put in it.
        this.params = new TrackParams();
        if (adData == null) return;
        this.adData = adData;
        this.trackType = trackType;
        try {
            // Arguments are mapped by position. getAdSpaceId becomes agSpaceId, getTorchSpaceId
            // becomes adSpaceId, getAdCount becomes plid, getTitle becomes reqId and
            // getDisplayType becomes displaytype. trackType is also written as the type field.
            addRequestParams(adData.getAdSpaceId(), adData.getTorchSpaceId(), adData.getAppKey(), adData.getAdCount(), adData.getTitle(), trackType, fromType, tkFrom, adData.getDisplayType());
        } catch (Throwable e) {
            Logger.logThrowable(e);
        }
    }

    /**
     * Builds a type-100 report for a space id alone. adData stays null, so send() adds no ad
     * fields and the URL ends in type=100.
     */
    public AdTracker(String spaceId) {
        this.trackType = 100;
        this.params = new TrackParams();
        try {
            addSpaceParams(spaceId);
        } catch (Throwable e) {
            Logger.logThrowable(e);
        }
    }

    private TrackParams addSpaceParams(String spaceId) {
        try {
            // A JSONException from fillAllParams is dropped, so the fixed space fields below are
            // still written.
            params.fillAllParams();
        } catch (JSONException e) {
        }
        JsonUtils.putSafely(params, "agspaceid", spaceId);
        JsonUtils.putSafely(params, "agappkey", SdkConfig.channelCode);
        JsonUtils.putSafely(params, "type", 100);
        JsonUtils.putSafely(params, "caller", 0);
        JsonUtils.putSafely(params, "tkfrom", 0);
        // These fixed values are written after fillAllParams, so they are the last ones put for
        // these keys.
        JsonUtils.putSafely(params, "displaytype", 5);
        return params;
    }

    //添加请求数据参数
    private TrackParams addRequestParams(String agSpaceId, String adSpaceId, String appKey, int plid, String reqId, int type, int callerType, int tkFrom, int displayType) {
        // Any throwable stops filling at that step and is logged, so every field after the failing
        // step is missing from params.
        try {
            params.fillAllParams();
            JsonUtils.putSafely(params, "adspaceid", adSpaceId);
            JsonUtils.putSafely(params, "agappkey", SdkConfig.channelCode);
            JsonUtils.putSafely(params, "caller", callerType);
            JsonUtils.putSafely(params, "tkfrom", tkFrom);
            // A null or empty agSpaceId is replaced by AppKeyEncoder.encode of adSpaceId, so
            // agspaceid is written in both cases.
            if (TextUtils.isEmpty(agSpaceId)) {
                JsonUtils.putSafely(params, "agspaceid", AppKeyEncoder.encode(adSpaceId));
            } else {
                JsonUtils.putSafely(params, "agspaceid", agSpaceId);
            }
            // A null or empty appKey falls back to a value derived from SdkConfig.channelCode
            // through AppKeyEncoder.convert.
            if (TextUtils.isEmpty(appKey)) {
                JsonUtils.putSafely(params, "adappkey", AppKeyEncoder.convert(SdkConfig.channelCode, "^ag{1}"));
            } else {
                JsonUtils.putSafely(params, "adappkey", appKey);
            }
            JsonUtils.putSafely(params, "plid", plid);
            JsonUtils.putSafely(params, "reqid", reqId);
            JsonUtils.putSafely(params, "type", type);
            JsonUtils.putSafely(params, "caller", callerType);
            JsonUtils.putSafely(params, "tkfrom", tkFrom);
            JsonUtils.putSafely(params, "displaytype", displayType);
        } catch (Throwable e) {
            Logger.logThrowable(e);
        }
        return params;
    }

    public final AdTracker setClickAction() {
        JsonUtils.putSafely(params, "actiontype", 1);
        return this;
    }

    public final AdTracker setViewTime(int viewTime) {
        // Converts to whole seconds by integer division: 2500 gives 2 and 999 gives 0.
        JsonUtils.putSafely(params, "v_time", viewTime / 1000L);
        return this;
    }

    public final AdTracker setInstallInfo(int installSource, int installerType, int pkgStatus) {
        JsonUtils.putSafely(params, "install_source", installSource);
        JsonUtils.putSafely(params, "installer_type", installerType);
        JsonUtils.putSafely(params, "pkg_status", pkgStatus);
        return this;
    }

    public final AdTracker setRequestResult(int reqType, int reqSize, int resSize, int status, int errCode, String errMsg, long reqTime, String serial) {
        JsonUtils.putSafely(params, "reqtype", reqType);
        JsonUtils.putSafely(params, "reqnum", reqSize);
        JsonUtils.putSafely(params, "resnum", resSize);
        JsonUtils.putSafely(params, "status", status);
        // Error fields are only written when status is 1. Whitespace is removed from errmsg first.
        if (status == 1) {
            JsonUtils.putSafely(params, "errcode", errCode);
            JsonUtils.putSafely(params, "errmsg", StringUtils.removeWhitespace(errMsg));
        }
        // The request time is sent as a string, not a number.
        JsonUtils.putSafely(params, "reqtime", String.valueOf(reqTime));
        JsonUtils.putSafely(params, "loadid", serial);
        return this;
    }

    public final AdTracker setError(int errCode, String errMsg) {
        JsonUtils.putSafely(params, "errcode", errCode);
        JsonUtils.putSafely(params, "errmsg", StringUtils.removeWhitespace(errMsg));
        return this;
    }

    /**
     * Each argument is optional. A null view skips the touchable size, and a null p1 or p2 skips
     * the down or up coordinates.
     */
    public final AdTracker setTouchInfo(View sender, Point p1, Point p2) {
        if (sender != null) {
            JsonUtils.putSafely(params, "touchablex", sender.getWidth());
            JsonUtils.putSafely(params, "touchabley", sender.getHeight());
        }
        if (p1 != null) {
            JsonUtils.putSafely(params, "downx", p1.x);
            JsonUtils.putSafely(params, "downy", p1.y);
        }
        if (p2 != null) {
            JsonUtils.putSafely(params, "upx", p2.x);
            JsonUtils.putSafely(params, "upy", p2.y);
        }
        return this;
    }

    public final AdTracker setAdLink(String link, int actionType) {
        // For types 10 and 11, send() writes adlink again from the ad's listener path after this
        // value.
        JsonUtils.putSafely(params, "adlink", link);
        JsonUtils.putSafely(params, "actiontype", actionType);
        return this;
    }

    public final AdTracker setHasComponent(boolean hasComponent) {
        // send() reads this flag. Only a true value adds the component fields for types 10 and 11,
        // so call this before send().
        JsonUtils.putSafely(params, "hascomponent", hasComponent);
        return this;
    }

    public final AdTracker setResult(boolean success, int errCode) {
        // result is 1 on success and 0 on failure. fail_reason is only added on failure.
        JsonUtils.putSafely(params, "result", success ? 1 : 0);
        if (!success)
            JsonUtils.putSafely(params, "fail_reason", errCode);
        return this;
    }

    public final AdTracker setSplashTime(boolean success, long sTime, long eTime) {
        // The value is inverted: 1 means the splash load failed, 0 that it succeeded.
        JsonUtils.putSafely(params, "splash_status", !success ? 1 : 0);
        // Start and end times are sent as strings.
        JsonUtils.putSafely(params, "splash_st", String.valueOf(sTime));
        JsonUtils.putSafely(params, "splash_et", String.valueOf(eTime));
        return this;
    }

    public final AdTracker setCacheType(int cacheType) {
        JsonUtils.putSafely(params, "cachetype", cacheType);
        return this;
    }

    public final AdTracker setOpenMode(int openMode, String scheme) {
        JsonUtils.putSafely(params, "open_mode", openMode);
        JsonUtils.putSafely(params, "scheme", scheme);
        return this;
    }

    //清缓存状态
    public final AdTracker setCacheStatus(int clearCacheType) {
        JsonUtils.putSafely(params, "cachestatus", clearCacheType);
        return this;
    }

    public final AdTracker setDlSourceFrom(int sourceFrom) {
        JsonUtils.putSafely(params, "dl_source_from", sourceFrom);
        return this;
    }

    //不喜欢等级
    public final AdTracker setDislikeLevel(int dislikeLevel) {
        JsonUtils.putSafely(params, "dislikelevel", dislikeLevel);
        return this;
    }

    public final AdTracker setDpSourceFrom(int dpSourceFrom) {
        JsonUtils.putSafely(params, "dp_source_from", dpSourceFrom);
        return this;
    }

    //dl状态类型
    public final AdTracker setDlStatusType(int dlStatusType) {
        JsonUtils.putSafely(params, "dl_status_type", dlStatusType);
        return this;
    }

    public final AdTracker setCurrentStatus(int currentStatus) {
        JsonUtils.putSafely(params, "current_status", currentStatus);
        return this;
    }

    /**
     * Posts the report. It reads params as the setters left it and adds ad fields only when an ad
     * is held.
     */
    public final void send() {
        // The base URL comes from the torch.server system property, with a built-in default. The
        // type is appended at the end, so type 41 gives .../aggregate?type=41.
        String url = System.getProperty("torch.server", "https://track.example") + "/aggregate?type=";
        if (adData != null) {
            //添加广告id
            if (this.trackType != 100) {
                JsonUtils.putSafely(params, "indentity_id", adData.getDesc());
            }
            //添加广告是否预留
            if (this.trackType != 0 && this.trackType != 100) {
                JsonUtils.putSafely(params, "isreserved", adData.isAvailable());
            }
            JsonUtils.putSafely(params, "adid", adData.getDisplayText());
            JsonUtils.putSafely(params, "adt_info", adData.getExtraJson());

            switch (trackType) {
                // Type 10 has no break. It writes its own fields, then those of case 11, then
                // those of case 21. Type 11 likewise runs into case 21, so template may be written
                // up to three times with the same value.
                case 10:
                    //添加广告请求结果数据
                    JsonUtils.putSafely(params, "adres", adData.getContentJson(true));
                    //添加组件信息
                    if (params.has("hascomponent") && params.optBoolean("hascomponent")) {
                        JsonUtils.putSafely(params, "comdisplay", adData.getExtraText());
                    }
                    if (!TextUtils.isEmpty(adData.getSplashTemplate())) {
                        JsonUtils.putSafely(params, "template", adData.getSplashTemplate());
                    }
                case 11:
                    //添加落地页地址
                    JsonUtils.putSafely(params, "adlink", adData.getAdListener().path);
                    if (params.has("hascomponent") && params.optBoolean("hascomponent")) {
                        //添加组件点击区域
                        JsonUtils.putSafely(params, "comclktype", adData.getViewController().componentType);
                        JsonUtils.putSafely(params, "comlink", adData.getViewController().phoneNum);
                    }
                    if (!TextUtils.isEmpty(adData.getSplashTemplate())) {
                        JsonUtils.putSafely(params, "template", adData.getSplashTemplate());
                    }
                case 21:
                    if (!TextUtils.isEmpty(adData.getSplashTemplate())) {
                        JsonUtils.putSafely(params, "template", adData.getSplashTemplate());
                    }
                    // Types 10, 11 and 21 end here with clktype from getStatus. Type 22 instead
                    // takes clktype from the view controller's component type.
                    JsonUtils.putSafely(params, "clktype", adData.getStatus());
                    break;
                case 22:
                    JsonUtils.putSafely(params, "clktype", adData.getViewController().componentType);
                    break;
                case 41:
                case 42:
                case 43:
                case 44:
                case 45:
                case 46:
                case 47:
                case 51:
                case 61:
                case 65:
                    // A null appPkg becomes an empty string, so dl_pkg is always present for these
                    // types.
                    JsonUtils.putSafely(params, "dl_pkg", adData.getAdListener().appPkg != null ? adData.getAdListener().appPkg : "");
                    break;
                case 31:
                    if (!TextUtils.isEmpty(adData.getSplashTemplate())) {
                        JsonUtils.putSafely(params, "template", adData.getSplashTemplate());
                    }
                    break;
                case 81:
                case 82:
                case 83:
                case 84:
                case 85:
                    //视频监测使用单独地址
                    url = System.getProperty("torch.server", "https://track.example") + "/videotrace?type=";
                    break;
            }
        }

        Logger.debug("Tracking type:" + trackType + " from:" + params.optString("tkfrom"));
        // The request tag is torch_ plus the type, for example torch_10. TrackCallback clears the
        // task from TrackingStore when the request starts, responds or fails.
        TrackSender.send(url + trackType, params.toString(), true, false, false, "torch_" + trackType, new TrackCallback());
    }
}
