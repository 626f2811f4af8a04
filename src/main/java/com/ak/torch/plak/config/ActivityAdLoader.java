/*
 * Loads one native ad for display as an interstitial. The request is tagged with display type 2
 * and fetched through NativeAdLoader. ActivityLoadCallback turns the result into a holder and
 * reads listener, activity and viewListener straight from this object's package-private fields.
 */
package com.ak.torch.plak.config;

import android.app.Activity;

import com.ak.torch.base.listener.TorchAdViewLoaderListener;
import com.ak.torch.base.model.AdRequest;
import com.ak.torch.core.request2.AdRequestListener;

public final class ActivityAdLoader implements com.ak.torch.core.request2.AdRequest {
    private AdRequest                           adRequest;
    AdRequestListener                               listener;
    Activity                                        activity;
    TorchAdViewLoaderListener                       viewListener;

    public ActivityAdLoader(
            AdRequest adRequest,
            AdRequestListener listener,
            Activity activity,
            TorchAdViewLoaderListener viewListener) {
        this.adRequest = adRequest;
        this.listener = listener;
        this.activity = activity;
        this.viewListener = viewListener;

        // Set once in the constructor, so every later request from this loader carries display
        // type 2.
        this.adRequest.setDisplayType(2);
    }

    @Override
    public final void request() {
        new NativeAdLoader(adRequest, new ActivityLoadCallback(this)).request();
    }
}
