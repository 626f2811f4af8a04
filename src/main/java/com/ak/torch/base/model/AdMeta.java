/*
 * Carries an ad's request metadata and keeps a JSON form of it. The metadata covers app key, space
 * ids, request id, index, timestamp, ad type, display type, and cache and download-source flags.
 * One constructor sets the fields and mirrors them into a new JSONObject; the other parses such an
 * object back with defaults, which is how BaseAd restores meta from its torchext entry.
 */
package com.ak.torch.base.model;

import com.velraria.base.utils.JsonUtils;

import org.json.JSONObject;

/**
 * AdMeta is the meta data for ad.
 */
public final class AdMeta {

    /**
     * app key.
     */
    private String appKey;

    /**
     * torch sdk侧的广告位对象标识.
     */
    private String torchSpaceId;

    /**
     * 请求广告的id.
     */
    private String reqId;

    private int index;

    /**
     * 请求广告的时间戳.
     */
    private long createTime;

    /**
     * 广告位ID.
     */
    private String adSpaceId;

    /**
     * 广告的类型.
     */
    private int adType;

    /**
     * cache来源.
     */
    private int cacheType;

    /**
     * 广告模板的类型
     */
    private int displayType;

    private int dlSourceFrom;

    private JSONObject json;

    public AdMeta(String appKey, String torchSpaceId, String adSpaceId,
                  String reqId, long createTime, int index, int type, int displayType) {
        this.appKey = appKey;
        this.torchSpaceId = torchSpaceId;
        this.adSpaceId = adSpaceId;
        this.reqId = reqId;
        this.createTime = createTime;
        this.adType = type;
        this.index = index;
        // A newly built meta is never marked cached; only markCached sets 1 later.
        this.cacheType = 0;
        this.displayType = displayType;
        this.json = new JSONObject();
        JsonUtils.putSafely(json, "appkey", this.appKey);
        JsonUtils.putSafely(json, "torchspaceid", this.torchSpaceId);
        JsonUtils.putSafely(json, "adspaceid", this.adSpaceId);
        JsonUtils.putSafely(json, "reqid", this.reqId);
        JsonUtils.putSafely(json, "createtime", this.createTime);
        JsonUtils.putSafely(json, "index", this.index);
        JsonUtils.putSafely(json, "adtype", this.adType);
        JsonUtils.putSafely(json, "displaytype", this.displayType);
        JsonUtils.putSafely(json, "cacheType", this.cacheType);
        // dlSourceFrom has not been assigned at this point, so 0 is written.
        JsonUtils.putSafely(json, "dl_source_from", this.dlSourceFrom);
    }

    public AdMeta(JSONObject json) {
        // With null input, every field keeps its Java default (null strings, zero numbers) and
        // json stays null.
        if (json == null) return;
        this.appKey = json.optString("appkey", "");
        this.torchSpaceId = json.optString("torchspaceid", "");
        this.adSpaceId = json.optString("adspaceid", "");
        this.reqId = json.optString("reqid", "");
        this.createTime = json.optLong("createtime", 0);
        this.index = json.optInt("index", 0);
        // Missing keys fall back to ad type 3 and display type 4, not to the 0 a field default
        // would give.
        this.adType = json.optInt("adtype", 3);
        this.displayType = json.optInt("displaytype", 4);
        this.cacheType = json.optInt("cacheType", 0);
        this.dlSourceFrom = json.optInt("dl_source_from", 0);
        // The parsed object itself is kept, so markDlSource writes into the caller's JSON.
        this.json = json;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getTorchSpaceId() {
        return torchSpaceId;
    }

    public String getReqId() {
        return reqId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getIndex() {
        return index;
    }

    public String getAdSpaceId() {
        return adSpaceId;
    }

    public int getAdType() {
        return adType;
    }

    public int getCacheType() {
        return cacheType;
    }

    /**
     * 标记此{@link AdMeta} 是从cache中缓存过来的.
     */
    public void markCached() {
        // Only the field changes; the JSON keeps the cacheType it was built or parsed with.
        this.cacheType = 1;
    }

    public int getDisplayType() {
        return displayType;
    }

    public int getDlSourceFrom() {
        return dlSourceFrom;
    }

    public void markDlSource() {
        this.dlSourceFrom = 1;
        JsonUtils.putSafely(json, "dl_source_from", 1);
    }

    public JSONObject getJson() {
        // When json is null, a new empty object is returned on each call and is not stored, so
        // anything written to it is dropped.
        return json == null ? new JSONObject() : json;
    }
}
