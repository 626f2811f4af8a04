package com.ak.torch.plak.config;

import com.ak.torch.base.model.BaseAd;
import com.ak.torch.base.model.BaseAdRequest;
import com.ak.torch.core.net.AdRequestTask;
import com.ak.torch.core.request.AdRequest;
import com.ak.torch.core.request2.AdRequestListener;
import com.ak.torch.plak.request.RemoteAdRequest;

import java.util.List;

/**
 * Requests raw BaseAd lists with no conversion and answers through AdResponseCallback.
 */
public final class ListLoader implements AdRequest {
    private BaseAdRequest                                                   adRequest;
    AdRequestListener<List<BaseAd>>                                         listener;

    public ListLoader(BaseAdRequest adRequest, AdRequestListener<List<BaseAd>> listener) {
        this.adRequest = adRequest;
        this.listener = listener;
    }

    @Override
    public final void request() {
        AdRequestTask adTask = new AdRequestTask(new RemoteAdRequest(adRequest), new AdResponseCallback(this));
        adTask.start();
    }
}
