/*
 * Requests the raw BaseAd list from the server without converting it to native ads.
 * AdResponseCallback handles the response and reaches the caller through the package-private
 * listener field.
 */
package com.ak.torch.plak.config;

import com.ak.torch.base.model.BaseAd;
import com.ak.torch.base.model.AdRequest;
import com.ak.torch.core.request.AdResponseHandler;
import com.ak.torch.core.request2.AdRequestListener;
import com.ak.torch.plak.request.ServerAdRequest;

import java.util.List;

public final class ListLoader implements com.ak.torch.core.request2.AdRequest {
    private AdRequest                                                   adRequest;
    AdRequestListener<List<BaseAd>>                                         listener;

    public ListLoader(AdRequest adRequest, AdRequestListener<List<BaseAd>> listener) {
        this.adRequest = adRequest;
        this.listener = listener;
    }

    @Override
    public final void request() {
        // Each call builds and starts a fresh handler, so repeated requests run independently.
        AdResponseHandler adTask = new AdResponseHandler(new ServerAdRequest(adRequest), new AdResponseCallback(this));
        adTask.start();
    }
}
