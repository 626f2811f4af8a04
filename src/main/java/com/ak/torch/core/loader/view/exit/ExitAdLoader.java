/*
 * Loads a native ad for an exit dialog and builds the view that shows it. The constructor narrows
 * the ad space to the exit sizes, the single- and multi-image info types and an ad number of 1.
 * loadAds hands the space to a NativeAdLoaderGroup whose result reaches NativeAdListener, which
 * starts image downloads whose result reaches ImageLoadCallback, which builds the ExitAdView.
 * Those helpers read and write this loader's package-private fields directly, and each listener
 * notification is posted through AppUtils.post as a small runnable.
 */
package com.ak.torch.core.loader.view.exit;

import android.app.Activity;
import android.content.Context;

import com.ak.base.app.AppUtils;
import com.ak.base.image.ImageLoader;
import com.ak.torch.base.listener.TorchExitAdViewLoaderListener;
import com.ak.torch.core.ad.TorchNativeAd;
import com.ak.torch.core.loader.nati.NativeAdLoaderGroup;
import com.ak.torch.shell.base.TorchAdSpace;

import java.util.ArrayList;

public final class ExitAdLoader implements TorchExitAdLoader {
    private TorchAdSpace adSpace;
    Context context;
    TorchExitAdViewLoaderListener listener;
    /**
     * Current dialog view; ImageLoadCallback replaces it on each successful load, and destroy
     * releases and clears it.
     */
    ExitAdView exitAdView;

    TorchNativeAd nativeAd;
    ArrayList<String> adImageUrls;

    /**
     * Default dialog texts, read by ImageLoadCallback when it calls ExitAdView.create after the
     * images arrive.
     */
    String title = "\u786e\u5b9a\u8981\u9000\u51fa\u5417\uff1f";
    String exitText = "\u786e\u5b9a\u9000\u51fa";
    String cancelText = "\u7ee7\u7eed\u89c2\u770b";

    /**
     * One callback instance serves every image load, so stale results are told apart only by the
     * list identity check in ImageLoadCallback.
     */
    ImageLoader.LoadCallback imageLoadCallback = new ImageLoadCallback(this);
    /**
     * Set only by destroy and never reset; loadAds, NativeAdListener and ImageLoadCallback all
     * check it before acting.
     */
    boolean destroyed;

    public ExitAdLoader(Context context, TorchAdSpace adSpace, TorchExitAdViewLoaderListener listener) {
        // Keeps the application context so the loader holds no Activity; show receives the
        // activity separately.
        this.context = context.getApplicationContext();
        this.listener = listener;
        this.adSpace = adSpace;
        this.adSpace.addAdSize(AdSizes.SIZE_150_200.width, AdSizes.SIZE_150_200.height);
        this.adSpace.addAdSize(AdSizes.SIZE_300_250.width, AdSizes.SIZE_300_250.height);
        this.adSpace.addAdSize(AdSizes.SIZE_720_360.width, AdSizes.SIZE_720_360.height);
        this.adSpace.addAdSize(AdSizes.SIZE_720_360.width, AdSizes.SIZE_720_360.height);
        this.adSpace.addAdSize(AdSizes.SIZE_720_405.width, AdSizes.SIZE_720_405.height);
        this.adSpace.addAdSize(AdSizes.SIZE_720_480.width, AdSizes.SIZE_720_480.height);
        this.adSpace.addAdSize(AdSizes.SIZE_200_150.width, AdSizes.SIZE_200_150.height);
        this.adSpace.addAdSize(AdSizes.SIZE_324_210.width, AdSizes.SIZE_324_210.height);
        this.adSpace.addAdInfoType(TorchAdSpace.INFO_SINGLE_IMG);
        this.adSpace.addAdInfoType(TorchAdSpace.INFO_MULTI_IMG);
        this.adSpace.setAdNum(1);
    }

    @Override
    public final void setTitle(String title) {
        this.title = title;
    }

    @Override
    public final void setExitText(String exitText) {
        this.exitText = exitText;
    }

    @Override
    public final void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    @Override
    public final void destroy() {
        // Setting the flag first makes any network or image callback still in flight return early.
        destroyed = true;
        if (exitAdView != null) {
            exitAdView.onOrientationChange();
            exitAdView.release();
            exitAdView = null;
        }
        if (adImageUrls != null) {
            adImageUrls.clear();
            adImageUrls = null;
        }
        // Nulling the listener also silences runnables already posted, because each checks it for
        // null before calling.
        adSpace = null;
        this.listener = null;
        nativeAd = null;
    }

    @Override
    public final boolean show(Activity activity) {
        // False when no view has been built yet or the current one is destroyed; otherwise
        // whatever the view's own show returns.
        if (exitAdView != null && !exitAdView.isDestroyed()) {
            return exitAdView.show(activity);
        }
        return false;
    }

    @Override
    public final void loadAds() {
        // After destroy the failure is reported through a posted runnable rather than by starting
        // a request.
        if (destroyed) {
            //loader 已经被销毁
            AppUtils.post(new LoaderDestroyedRunnable(this));
            return;
        }
        // Clearing the list makes image results from an earlier request fail the identity check in
        // ImageLoadCallback until NativeAdListener stores the new list.
        adImageUrls = null;
        // A fresh group is created on every call, with an ad count of 8; NativeAdListener uses
        // only the first ad returned.
        new NativeAdLoaderGroup(context, new NativeAdListener(this), adSpace)
                .setAdCount(8)
                .loadAds();
    }

    /**
     * Dropping the reference makes show return false until the next successful load assigns a new
     * view.
     */
    public final void clearExitAdView() {
        exitAdView = null;
    }
}
