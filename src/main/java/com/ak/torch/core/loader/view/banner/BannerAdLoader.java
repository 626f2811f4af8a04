/*
 * Loads a single banner ad into a caller-supplied FrameLayout and relays ad events to the caller's
 * listener. loadAds builds a BannerLoadRequest. That request asks the core API to fill the
 * container and passes this loader along as a callback target. Load results reach the outer
 * listener through callables handed to Task.submit rather than through direct calls. The request
 * field also acts as an in-flight guard: it is cleared on request failure, on close and on
 * destroy, but not on success.
 */
package com.ak.torch.core.loader.view.banner;

import android.app.Activity;
import android.widget.FrameLayout;

import com.ak.threadpool.task.Task;
import com.ak.torch.base.config.PlatformSupport;
import com.ak.torch.base.listener.TorchAdViewLoaderListener;
import com.ak.torch.base.model.AdRequest;
import com.ak.torch.core.ad.NativeAdHolder;
import com.ak.torch.core.request2.BaseAdRequest;
import com.ak.torch.shell.base.TorchAdSpace;

public final class BannerAdLoader implements TorchAdViewLoaderListener, TorchRenderBannerAdLoader {

    Activity activity;
    TorchAdViewLoaderListener listener;
    FrameLayout container;
    /**
     * Set by BannerLoadRequest.onSuccess; destroy releases its adapter.
     */
    NativeAdHolder loadedAd;

    private TorchAdSpace adSpace;
    /**
     * While non-null, loadAds returns without starting another request.
     */
    BaseAdRequest request;
    /**
     * Read when BannerLoadRequest.requestAd runs, so selectAnimation only affects requests made
     * after it.
     */
    int animationType;

    public BannerAdLoader(Activity activity, TorchAdSpace adSpace,
                          TorchAdViewLoaderListener listener, FrameLayout container) {
        this.activity = activity;
        this.adSpace = adSpace;
        this.container = container;
        this.listener = listener;

        // Registers twelve width-by-height pairs on the supplied ad space, so adSpace must be
        // non-null when constructing.
        this.adSpace.addAdSize(720, 1080);
        this.adSpace.addAdSize(1200, 627);
        this.adSpace.addAdSize(480, 800);
        this.adSpace.addAdSize(728, 90);
        this.adSpace.addAdSize(720, 480);
        this.adSpace.addAdSize(720, 360);
        this.adSpace.addAdSize(720, 240);
        this.adSpace.addAdSize(300, 250);
        this.adSpace.addAdSize(720, 1280);
        this.adSpace.addAdSize(720, 405);
        this.adSpace.addAdSize(150, 200);
        this.adSpace.addAdSize(200, 200);
    }

    @Override
    public void onAdLoadSuccess(final String adInfo) {
        Task.submit(new BannerStringSuccessCallable(this, adInfo));
    }

    @Override
    public void onAdLoadFailed(int code, String msg) {
        Task.submit(new BannerStringFailureCallable(this, code, msg));
    }

    @Override
    public void onAdShow() {
        if (hasListener()) {
            listener.onAdShow();
        }
    }

    @Override
    public void onAdClick() {
        if (hasListener()) {
            listener.onAdClick();
        }
    }

    @Override
    public void onAdClose() {
        if (hasListener()) {
            listener.onAdClose();
            request = null;
        }
    }

    @Override
    public void selectAnimation(int animationType) {
        this.animationType = animationType;
    }

    @Override
    public void loadAds() {
        if (request != null) {
            return;
        }
        if (adSpace == null) {
            if (listener != null) {
                listener.onAdLoadFailed(11000016, "请添加广告位ID");
                return;
            }
        }

        request = new BannerLoadRequest(this, new AdRequest(3)
                .setAdSpace(adSpace).setDisplayType(1)
                .setAdIndexes(PlatformSupport.getSplashPlatforms()));
        request.startRequest();
    }

    @Override
    public void destroy() {
        // After destroy, adSpace is null, so a later loadAds with a listener set reports a failure
        // instead of loading.
        if (loadedAd != null) {
            loadedAd.adapter.destroy();
            loadedAd = null;
        }
        if (container != null) {
            container.removeAllViews();
            container = null;
        }
        adSpace = null;
        request = null;
    }

    private boolean hasListener() {
        return listener != null;
    }
}
