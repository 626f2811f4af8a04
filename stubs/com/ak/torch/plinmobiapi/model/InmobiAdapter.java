package com.ak.torch.plinmobiapi.model;

import com.ak.torch.base.model.AdDataSource;
import com.ak.torch.base.model.BaseAd;

import org.json.JSONObject;

/**
 * Stand-in for torch's adapter to the InMobi API (the network's SDK can't be had): its ads can't be rebuilt, so building one fails.
 */
public final class InmobiAdapter extends BaseAd {

    public InmobiAdapter(JSONObject json) {
        super(json);
    }

    @Override
    protected AdDataSource createDataSource(JSONObject json) {
        throw new UnsupportedOperationException("the InMobi API not available");
    }
}
