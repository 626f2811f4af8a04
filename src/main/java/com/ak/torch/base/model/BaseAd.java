/*
 * Base for concrete ad types. It ties together an AdMeta, the ad's JSON, a data source the
 * subclass builds from that JSON, and a TorchAd built from both. The meta constructor stores the
 * meta JSON under torchext, and the JSON constructor reads it back from there, so an ad can be
 * rebuilt from its stored JSON.
 */
package com.ak.torch.base.model;

import android.support.annotation.NonNull;

import com.velraria.base.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * BaseAd implementation for Ad.
 */
public abstract class BaseAd {

    private AdDataSource dataSource;

    private TorchAd torchAd;

    //base meta
    protected AdMeta meta;

    // ad json
    protected JSONObject json;

    /**
     * 使用给定的meta创建，meta写入json的{@code torchext}项.
     */
    public BaseAd(@NonNull AdMeta meta, JSONObject json) throws JSONException {
        this.meta = meta;
        this.json = json;
        // json must be non-null, and the entry refers to the meta's own JSON object.
        this.json.put("torchext", this.meta.getJson());
        // Runs during construction, before subclass field initializers, so implementations cannot
        // rely on their own instance fields yet.
        dataSource = createDataSource(this.json);
        // The value passed here, 0 (2 in the JSON constructor), becomes the TorchAd's ad type, its
        // fifth constructor argument.
        initTorchAd(0);
    }

    /**
     * 从json的{@code torchext}项读取meta.
     */
    public BaseAd(JSONObject json) {
        this.meta = new AdMeta(JsonUtils.getObject(json, "torchext"));
        this.json = json;
        dataSource = createDataSource(this.json);
        initTorchAd(2);
    }


    public BaseAd getSubAd() {
        return null;
    }

    @NonNull
    protected abstract AdDataSource createDataSource(JSONObject json);

    public AdDataSource getDataSource() {
        return dataSource;
    }

    public JSONObject getJson() {
        return json;
    }

    public AdMeta getMeta() {
        return meta;
    }

    public TorchAd getTorchAd() {
        if (torchAd == null) {
            initTorchAd(0);
        }
        return torchAd;
    }

    private void initTorchAd(int showType) {
        torchAd = new TorchAd(meta.getAppKey(), meta.getTorchSpaceId(), meta.getAdSpaceId(), dataSource.getDisplayType(),
                showType, dataSource.isDirect(), meta.getDisplayType());
        // Strings and numbers are read once here, so later changes in the data source or meta do
        // not show in this TorchAd.
        torchAd.setAdListener(dataSource.getAdListener())
                .setDesc(dataSource.getTitle())
                .setStatus(dataSource.getPosition())
                .setContent(dataSource.getAdResult())
                .setBtnText(dataSource.getRequestId())
                .setExtraJson(dataSource.getExtraJson())
                .setClickTkFrom(meta.getCacheType())
                .setViewController(dataSource.getAdViewController())
                .setExtraText(dataSource.getTemplate())
                .setAutoPlay(dataSource.isClicked())
                .setShowType(meta.getIndex())
                .setTitle(meta.getReqId());
    }
}
