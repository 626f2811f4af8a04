package com.ak.torch.plgdtsdk.adapter.req;

import android.app.Activity;
import com.ak.torch.base.listener.TorchAdViewLoaderListener;
import com.ak.torch.base.model.AdRequest;
import com.ak.torch.core.request2.AdRequestListener;
import com.ak.torch.core.request2.ReloadableAdRequest;

/**
 * Stand-in for torch's adapter to the GDT SDK (the network's SDK can't be had): every request answers "not available" through its listener.
 */
public final class GdtSdkSplashRequestAdapter implements ReloadableAdRequest {
    private final AdRequestListener listener;

    public GdtSdkSplashRequestAdapter(AdRequest adRequest, Activity activity, AdRequestListener listener, TorchAdViewLoaderListener viewListener) {
        this.listener = listener;
    }

    @Override
    public void request() {
        listener.onPlatformFailed(6, false, 1104002, "the GDT SDK not available");
    }

    @Override
    public void retry() {
        request();
    }
}
