/*
 * Builds on BaseAd by supplying an AdItem as the data source and by copying itself.
 * createDataSource pairs the given JSON with the inherited meta and keeps that JSON for getSubAd
 * to copy.
 */
package com.ak.torch.plak.ad;

import android.support.annotation.NonNull;

import com.ak.torch.base.model.AdDataSource;
import com.ak.torch.base.model.AdMeta;
import com.ak.torch.base.model.BaseAd;

import org.json.JSONException;
import org.json.JSONObject;

public final class AdResponse extends BaseAd {

    public AdResponse(JSONObject obj){
        super(obj);
    }

    public AdResponse(JSONObject obj, @NonNull AdMeta env) throws JSONException {
        super(env, obj);
    }

    @Override
    @NonNull
    protected final AdDataSource createDataSource(JSONObject obj){
        AdItem item = new AdItem(obj,meta);
        this.json = obj;
        return item;
    }

    @Override
    public final BaseAd getSubAd() {
        // Deep copy made by serialising and re-parsing json. It goes through the one-argument
        // constructor, so no AdMeta is passed, and a parse failure returns null.
        try {
            return new AdResponse(new JSONObject(json.toString()));
        } catch (JSONException e) {
            return null;
        }
    }
}
