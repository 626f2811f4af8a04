/*
 * Carries one banner load through BaseAdRequest and stores its outcome on the owning
 * BannerAdLoader before queuing the listener notification.
 */
package com.ak.torch.core.loader.view.banner;

import com.ak.threadpool.task.Task;
import com.ak.torch.base.model.AdRequest;
import com.ak.torch.core.ad.NativeAdHolder;
import com.ak.torch.core.bridge.CoreAdApi;
import com.ak.torch.core.request2.AdRequestListener;
import com.ak.torch.core.request2.BaseAdRequest;

final class BannerLoadRequest extends BaseAdRequest<NativeAdHolder> {

    final BannerAdLoader bannerLoader;

    BannerLoadRequest(BannerAdLoader bannerLoader, AdRequest adRequest) {
        super(adRequest);
        this.bannerLoader = bannerLoader;
    }

    @Override
    public void onRequestFailed(int code, String msg) {
        super.onRequestFailed(code, msg);
        // Cleared before the failure is queued, so the outer listener may call loadAds again from
        // its failure callback.
        bannerLoader.request = null;
        Task.submit(new BannerFailureCallable(this, code));
    }

    @Override
    protected void requestAd(AdRequest adRequest) {
        // Passes the loader's activity, container and current animation type, with both this
        // request and the loader as callback targets.
        CoreAdApi.getInstance().invoke(102015, adRequest, bannerLoader.activity,
                bannerLoader.container, this, bannerLoader, bannerLoader.animationType);
    }

    @Override
    public void onSuccess(AdRequestListener.AdResult<NativeAdHolder> adResult) {
        super.onSuccess(adResult);
        // Must be stored before BannerSuccessCallable runs, because that callable reads the key
        // from loadedAd.
        bannerLoader.loadedAd = adResult.data;
        Task.submit(new BannerSuccessCallable(this));
    }
}
