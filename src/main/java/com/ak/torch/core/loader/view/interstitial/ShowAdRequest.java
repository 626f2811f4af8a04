/*
 * The request behind InterstitialAdLoader.show when nothing is cached. It fetches through
 * CoreAdApi like RenderAdRequest but keeps nothing: it calls postCallback on the arriving holder
 * at once, then reports success or failure on the main thread.
 */
package com.ak.torch.core.loader.view.interstitial;

import com.ak.threadpool.task.Task;
import com.ak.torch.base.model.AdRequest;
import com.ak.torch.core.ad.NativeAdHolder;
import com.ak.torch.core.bridge.CoreAdApi;
import com.ak.torch.core.request2.AdRequestListener;
import com.ak.torch.core.request2.BaseAdRequest;

final class ShowAdRequest extends BaseAdRequest<NativeAdHolder> {

    final InterstitialAdLoader loader;

    ShowAdRequest(InterstitialAdLoader loader, AdRequest request) {
        super(request);
        this.loader = loader;
    }

    @Override
    public final void onRequestFailed(int errorCode, String errMsg) {
        super.onRequestFailed(errorCode, errMsg);
        Task.postToMain(new ShowFailCallable(this, errorCode));
    }

    @Override
    protected final void requestAd(AdRequest adRequest) {
        CoreAdApi.getInstance().showAd(adRequest, loader.activity, this, loader.listener);
    }

    @Override
    public final void onSuccess(AdRequestListener.AdResult<NativeAdHolder> result) {
        super.onSuccess(result);
        if (result.data != null) {
            // postCallback runs on the thread that delivers the result, while the listener report
            // waits for the main thread.
            result.data.postCallback();
            Task.postToMain(new ShowSuccessCallable(this, result));
        }
    }
}
