/*
 * Entry point for a floating pendant ad shown over an Activity. loadAds checks the destroyed flag
 * and portrait orientation, then requests a native ad. The result flows through
 * NativeAdLoadListener and ImageDownloadListener, which read and write this loader's
 * package-private fields directly. A click on the pendant starts another load, closeAd removes the
 * current view, and destroy marks the loader as dead so pending callbacks stop.
 */
package com.ak.torch.core.loader.view.pendant;

import android.app.Activity;
import android.app.Application;
import android.content.res.Configuration;

import com.ak.base.app.AppUtils;
import com.velraria.base.utils.DisplayUtils;
import com.ak.torch.base.listener.TorchAdViewLoaderListener;
import com.ak.torch.core.ad.TorchNativeAd;
import com.ak.torch.core.loader.nati.NativeAdLoaderGroup;
import com.ak.torch.shell.base.TorchAdSpace;

public final class PendantAdLoader implements TorchPendantAdLoader,PendantCloseCallback{
    Activity activity;
    TorchAdViewLoaderListener listener;
    TorchNativeAd nativeAd;
    PendantAdView pendantAd;
    private TorchAdSpace adSpace;
    int position;
    String imageUrl = "";
    /**
     * Checked by loadAds and by every listener callback; nothing in these classes clears it once
     * set.
     */
    boolean destroyed;

    public PendantAdLoader(Activity activity, TorchAdSpace adSpace, int position, TorchAdViewLoaderListener listener){
        this.activity = activity;
        this.listener = listener;
        this.adSpace = adSpace;
        this.position = position;
        // Sets up the caller's TorchAdSpace for one single-image ad of the pendant size.
        this.adSpace.addAdSize(PendantSizes.PENDANT_SIZE.width,PendantSizes.PENDANT_SIZE.height);
        this.adSpace.addAdInfoType(TorchAdSpace.INFO_SINGLE_IMG);
        this.adSpace.setAdNum(1);
        // lifecycleCallbacks is a field initializer, and Java runs it before this constructor
        // body, so it is already non-null when registered.
        activity.getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }


    @Override
    public final void onAdClicked() {
        loadAds();
    }

    @Override
    public final void closeAd() {
        if(pendantAd != null && pendantAd.isAttached()){
            pendantAd.dismiss();
        }
    }

    @Override
    public final void destroy() {
        this.destroyed = true;
        this.closeAd();
        this.pendantAd = null;
        this.activity = null;
        this.adSpace = null;
        this.listener = null;
        this.nativeAd = null;
    }

    @Override
    public final void loadAds() {
        if(this.destroyed){
            AppUtils.post(new NotifyDestroyedTask(this));
            return;
        }
        if (DisplayUtils.getOrientation() != Configuration.ORIENTATION_PORTRAIT) {
            AppUtils.post(new NotifyPortraitOnlyTask(this));
            return;
        }
        new NativeAdLoaderGroup(activity, new NativeAdLoadListener(this), adSpace).setAdCount(9).loadAds();
    }

    Application.ActivityLifecycleCallbacks lifecycleCallbacks = new PendantLifecycleCallbacks(this);

}
