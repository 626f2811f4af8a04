package com.ak.torch.plopposdk.adapter.req;

import android.app.Activity;
import com.ak.torch.base.listener.TorchAdViewLoaderListener;
import com.ak.torch.base.model.AdRequest;
import com.ak.torch.core.request2.AdRequestListener;
import com.ak.torch.core.request2.ReloadableAdRequest;

/**
 * Stand-in for torch's adapter to the OPPO ad SDK (the network's SDK can't be had): every request answers "not available" through its listener.
 */
public final class OppoSplashRequestAdapter implements ReloadableAdRequest {
    private final AdRequestListener listener;

    public OppoSplashRequestAdapter(AdRequest adRequest, Activity activity, String appId, String appKey, AdRequestListener listener, TorchAdViewLoaderListener viewListener) {
        this.listener = listener;
    }

    @Override
    public void request() {
        listener.onPlatformFailed(4, false, 1104002, "the OPPO ad SDK not available");
    }

    @Override
    public void retry() {
        request();
    }
}
