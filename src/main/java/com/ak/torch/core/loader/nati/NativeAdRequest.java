/*
 * Runs one native ad request for a NativeAdLoaderImpl and reports to that loader's listener.
 * Fetching goes through CoreAdApi with this object as the callback. Results are filtered through
 * DislikeManager, and only a non-empty filtered list counts as success. Failure is reported once,
 * after the base class has had its chance to fall back to a backup ad.
 */
package com.ak.torch.core.loader.nati;

import com.ak.torch.base.model.AdRequest;
import com.ak.torch.base.model.TorchAd;
import com.ak.torch.core.ad.TorchNativeAd;
import com.ak.torch.core.bridge.CoreAdApi;
import com.ak.torch.core.dislike.DislikeManager;
import com.ak.torch.core.request2.AdRequestListener.AdResult;
import com.ak.torch.core.request2.BaseAdRequest;

import java.util.ArrayList;
import java.util.List;

final class NativeAdRequest extends BaseAdRequest<List<TorchNativeAd>> {
    private NativeAdLoaderImpl outer;

    NativeAdRequest(NativeAdLoaderImpl loader, AdRequest spaceInfo) {
        super(spaceInfo);
        this.outer = loader;
    }

    @Override
    public void onRequestFailed(int errCode, String errMsg) {
        // The base may replay a backup ad through onSuccess, which cancels on success; isRunning
        // is then false and no failure is reported.
        super.onRequestFailed(errCode, errMsg);
        if (isRunning()) {
            cancel();
            outer.listener.onAdLoadFailed(errCode, getErrorMessage());
        }
    }

    @Override
    protected void requestAd(AdRequest spaceInfo) {
        CoreAdApi.getInstance().invoke(102008, outer.context, spaceInfo, this);
    }

    @Override
    public void onSuccess(AdResult<List<TorchNativeAd>> adRst) {
        if (isRunning()) {
            List<TorchNativeAd> ads = new ArrayList<>();
            for (int i = 0; i < adRst.data.size(); i++) {
                TorchAd tkBean = adRst.data.get(i).mNativeAdapter.getTkBean();
                if (!DislikeManager.getInstance().shouldBlock(tkBean.getDisplayText(), tkBean.getAdCount(),
                        tkBean.getAdSpaceId(), tkBean.getStatus())) {
                    ads.add(adRst.data.get(i));
                }
            }

            if (ads.size() > 0) {
                // Cancelling makes later callbacks for this request no-ops; a request whose ads
                // are all disliked stays running so the failure below still reaches the host.
                cancel();
                super.onSuccess(adRst);
                // Only the filtered ads reach the listener, while the base class's report counts
                // the unfiltered result.
                outer.listener.onAdLoadSuccess(ads);
            } else {
                // Treated as a platform failure, which lets the base class try the next platform
                // or fail the request.
                onPlatformFailed(adRst.plId, adRst.isShow, 11040005, "all ads are disliked.");
            }
        }
    }
}
