package com.ak.torch.plxiaomisdk.adapter.req;

import android.app.Activity;
import com.ak.torch.base.listener.TorchAdViewLoaderListener;
import com.ak.torch.base.model.AdRequest;
import com.ak.torch.core.request2.AdRequestListener;
import com.ak.torch.core.request2.ReloadableAdRequest;

/**
 * Stand-in for torch's adapter to the Xiaomi ad SDK (the network's SDK can't be had): every request answers "not available" through its listener.
 */
public final class MiSplashRequestAdapter implements ReloadableAdRequest {
    private final AdRequestListener listener;

    public MiSplashRequestAdapter(AdRequest adRequest, Activity activity, AdRequestListener listener, TorchAdViewLoaderListener viewListener) {
        this.listener = listener;
    }

    @Override
    public void request() {
        listener.onPlatformFailed(5, false, 1104002, "the Xiaomi ad SDK not available");
    }

    @Override
    public void retry() {
        request();
    }
}
