package com.ak.torch.plgdtapi.model;

import com.ak.torch.base.model.AdDataSource;
import com.ak.torch.base.model.BaseAd;

import org.json.JSONObject;

/**
 * Stand-in for torch's adapter to the GDT API (the network's SDK can't be had): its ads can't be rebuilt, so building one fails.
 */
public final class GdtAdapter extends BaseAd {

    public GdtAdapter(JSONObject json) {
        super(json);
    }

    @Override
    protected AdDataSource createDataSource(JSONObject json) {
        throw new UnsupportedOperationException("the GDT API not available");
    }
}
