/*
 * Receives the native ad group's result for a FloatAdLoader. A failure goes to the app listener
 * through a posted LoadFailedNotifier. A success keeps the first ad, collects its image URLs and
 * starts downloading them with the loader's image callback. Both methods do nothing once the
 * loader's destroyed flag is set.
 */
package com.ak.torch.core.loader.view.floatad;

import com.ak.base.app.AppUtils;
import com.ak.base.image.ImageLoader;
import com.ak.torch.base.config.PathManager;
import com.ak.torch.base.listener.TorchAdLoaderListener;
import com.ak.torch.core.ad.TorchNativeAd;
import com.ak.torch.core.loader.view.NativeAdView;

import java.util.List;

final class AdLoaderListenerImpl implements TorchAdLoaderListener {

    final FloatAdLoader loader;

    AdLoaderListenerImpl(FloatAdLoader loader) {
        this.loader = loader;
    }

    @Override
    public final void onAdLoadFailed(int errorCode, String msg) {
        if (!loader.destroyed) {
            AppUtils.post(new LoadFailedNotifier(this, errorCode, msg));
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void onAdLoadSuccess(Object ads) {
        List<TorchNativeAd> nativeAds = (List<TorchNativeAd>) ads;
        if (!loader.destroyed) {
            loader.nativeAd = nativeAds.get(0);
            loader.imageUrls = NativeAdView.parseImageUrls(loader.nativeAd);
            // With no image URLs nothing is downloaded, and the listener gets the no-image failure
            // instead.
            if (loader.imageUrls.size() > 0) {
                ImageLoader imageLoader =
                        ImageLoader.getInstance(PathManager.getRootDir());
                imageLoader.load(loader.imageUrls, loader.imageCallback);
            } else {
                AppUtils.post(new NoImageNotifier(this));
            }

        }
    }
}
