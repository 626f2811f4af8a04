/*
 * Requests rendered interstitial ads and either caches them or shows one at once. loadAds starts a
 * RenderAdRequest that appends each returned holder to the ads list. show uses the oldest cached
 * holder if there is one; otherwise it starts a ShowAdRequest that calls back as soon as an ad
 * arrives. The request classes read this loader's package-private fields.
 */
package com.ak.torch.core.loader.view.interstitial;

import android.app.Activity;

import com.ak.torch.base.config.PlatformSupport;
import com.ak.torch.base.listener.TorchAdViewLoaderListener;
import com.ak.torch.base.model.AdRequest;
import com.ak.torch.core.ad.NativeAdHolder;
import com.ak.torch.core.request2.BaseAdRequest;
import com.ak.torch.shell.base.TorchAdSpace;

import java.util.ArrayList;
import java.util.List;

public final class InterstitialAdLoader  implements TorchRenderInterstitialAdLoader {

    /**
     * RenderAdRequest appends to this list and show consumes from the front; destroy nulls it,
     * which makes isReady return false.
     */
    List<NativeAdHolder> ads = new ArrayList<>();
    Activity activity;
    TorchAdViewLoaderListener listener;
    private TorchAdSpace adSpace;

    private BaseAdRequest request;

    public InterstitialAdLoader(Activity activity, TorchAdSpace adSpace, TorchAdViewLoaderListener listener) {
        this.activity = activity;
        this.adSpace = adSpace;

        this.listener = listener;
    }

    @Override
    public final void destroy() {
        activity = null;
        listener = null;
        request = null;
        ads.clear();
        ads = null;
        adSpace = null;
    }

    @Override
    public final boolean isReady() {
        return ads != null && ads.size() > 0;
    }

    @Override
    public final void loadAds() {

        if (adSpace == null) {
            listener.onAdLoadFailed(11000016, "请添加广告位ID");
        } else {

            request = new RenderAdRequest(this, new AdRequest(3).setAdSpace(adSpace).setDisplayType(2)
                    .setAdIndexes(PlatformSupport.getFeedPlatforms()));
            request.startRequest();
        }
    }

    @Override
    public final void show() {

        if(isReady()){
            ads.get(0).postCallback();
            // Removing the holder after its callback means each cached ad is used once.
            ads.remove(0);
        }else if(adSpace == null && listener != null){
            listener.onAdLoadFailed(11000016, "请添加广告位ID");
        }else{
            request = new ShowAdRequest(this, new AdRequest(3).setAdSpace(adSpace).setDisplayType(2)
                    .setAdIndexes(PlatformSupport.getFeedPlatforms()));
            request.startRequest();
        }

    }


}
