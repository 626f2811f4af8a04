/*
 * Connects the base ad request to NativeSplashAdLoader. requestAd starts the core request and
 * stores its reloadable handle on the loader. The result callbacks then stop the timer, claim the
 * request's UUID and post the outcome.
 */
package com.ak.torch.core.loader.splash;

import com.ak.base.app.AppUtils;
import com.ak.torch.base.model.AdRequest;
import com.ak.torch.core.ad.TorchNativeSplashAd;
import com.ak.torch.core.bridge.CoreAdApi;
import com.ak.torch.core.request2.AdRequestListener;
import com.ak.torch.core.request2.BaseAdRequest;
import com.ak.torch.core.request2.ReloadableAdRequest;

final class SplashLoadCallback extends BaseAdRequest<TorchNativeSplashAd> {

    final NativeSplashAdLoader owner;

    SplashLoadCallback(NativeSplashAdLoader reference, AdRequest spaceInfo, boolean isPreview) {
        super(spaceInfo, isPreview);
        this.owner = reference;
    }

    @Override
    public final void onRequestFailed(int errorCode, String errorMessage) {
        owner.cancelTimer();
        super.onRequestFailed(errorCode, errorMessage);
        if (isRunning()) {
            cancel();
            // Passes getErrorMessage() from the base request rather than the raw argument. fail
            // still checks tryStart, so if a timeout already claimed the key, this failure is not
            // reported.
            owner.fail(getSpaceInfo().getUuid(), errorCode, getErrorMessage());
        }
    }

    @Override
    protected final void requestAd(AdRequest adRequest) {
        owner.nativeAd = (ReloadableAdRequest) CoreAdApi.getInstance().invoke(102010, adRequest, owner.loadType, this);
    }

    @Override
    public final void onSuccess(AdRequestListener.AdResult<TorchNativeSplashAd> result) {
        owner.cancelTimer();
        // The key is claimed before isRunning is checked, so a result arriving after fail or a
        // timeout has claimed the key is dropped.
        if (owner.tryStart(getSpaceInfo().getUuid())) {
            if (isRunning()) {
                cancel();
                super.onSuccess(result);
                owner.reportCost(true, result.data.mNativeAdapter.getTkBean());
                AppUtils.post(new SuccessNotifier(this, result));
            }
        }
    }

}
