package com.ak.torch.plinmobiapi.adapter.req;

import com.ak.torch.base.model.AdRequest;
import com.ak.torch.core.request2.AdRequestListener;
import com.ak.torch.core.request2.ReloadableAdRequest;

/**
 * Stand-in for torch's adapter to the InMobi API (the network's SDK can't be had): every request answers "not available" through its listener.
 */
public final class InmobiSplashLoaderAdapter implements ReloadableAdRequest {
    private final AdRequestListener listener;

    public InmobiSplashLoaderAdapter(AdRequest adRequest, AdRequestListener listener) {
        this.listener = listener;
    }

    @Override
    public void request() {
        listener.onPlatformFailed(3, false, 1104002, "the InMobi API not available");
    }

    @Override
    public void retry() {
        request();
    }
}
