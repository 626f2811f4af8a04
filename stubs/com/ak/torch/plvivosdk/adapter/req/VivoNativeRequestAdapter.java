package com.ak.torch.plvivosdk.adapter.req;

import android.content.Context;
import com.ak.torch.base.model.AdRequest;
import com.ak.torch.core.request2.AdRequestListener;
import com.ak.torch.core.request2.ReloadableAdRequest;

/**
 * Stand-in for torch's adapter to the vivo ad SDK (the network's SDK can't be had): every request answers "not available" through its listener.
 */
public final class VivoNativeRequestAdapter implements ReloadableAdRequest {
    private final AdRequestListener listener;

    public VivoNativeRequestAdapter(Context context, AdRequest adRequest, AdRequestListener listener) {
        this.listener = listener;
    }

    @Override
    public void request() {
        listener.onPlatformFailed(7, false, 1104002, "the vivo ad SDK not available");
    }

    @Override
    public void retry() {
        request();
    }
}
