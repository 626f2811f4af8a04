/*
 * The request behind InterstitialAdLoader.loadAds. It asks CoreAdApi for an ad using the loader's
 * activity and listener, and caches each non-null holder in the loader's list. It reports success
 * or failure to the app through callables posted to the main thread.
 */
package com.ak.torch.core.loader.view.interstitial;

import com.ak.threadpool.task.Task;
import com.ak.torch.base.model.AdRequest;
import com.ak.torch.core.ad.NativeAdHolder;
import com.ak.torch.core.bridge.CoreAdApi;
import com.ak.torch.core.request2.AdRequestListener;
import com.ak.torch.core.request2.BaseAdRequest;

final class RenderAdRequest extends BaseAdRequest<NativeAdHolder> {

    final InterstitialAdLoader loader;

    RenderAdRequest(InterstitialAdLoader loader, AdRequest request) {
        super(request);

        this.loader = loader;
    }

    @Override
    public final void onRequestFailed(int errorCode, String errMsg) {
        super.onRequestFailed(errorCode, errMsg);
        Task.postToMain(new RenderFailCallable(this, errorCode));

    }

    @Override
    protected final void requestAd(AdRequest adRequest) {

        CoreAdApi.getInstance().showAd(adRequest, loader.activity, this, loader.listener);

    }

    @Override
    public final void onSuccess(AdRequestListener.AdResult<NativeAdHolder> result) {
        super.onSuccess(result);
        // A result without data is neither cached nor reported, so the app hears nothing for it.
        if (result.data != null) {
            loader.ads.add(result.data);
            Task.postToMain(new RenderSuccessCallable(this, result));
        }

    }
}
