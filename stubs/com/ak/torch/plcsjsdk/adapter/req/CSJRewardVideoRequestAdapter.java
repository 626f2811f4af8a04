package com.ak.torch.plcsjsdk.adapter.req;

import android.app.Activity;
import com.ak.torch.base.listener.RwdVdViewListener;
import com.ak.torch.base.model.AdRequest;
import com.ak.torch.core.request2.AdRequestListener;
import com.ak.torch.core.request2.ReloadableAdRequest;

/**
 * Stand-in for torch's adapter to Pangle (CSJ) (the network's SDK can't be had): every request answers "not available" through its listener.
 */
public final class CSJRewardVideoRequestAdapter implements ReloadableAdRequest {
    private final AdRequestListener listener;

    public CSJRewardVideoRequestAdapter(AdRequest adRequest, Activity activity, AdRequestListener listener, RwdVdViewListener viewListener) {
        this.listener = listener;
    }

    @Override
    public void request() {
        listener.onPlatformFailed(9, false, 1104002, "Pangle (CSJ) not available");
    }

    @Override
    public void retry() {
        request();
    }
}
