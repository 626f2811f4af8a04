/*
 * Takes the native loader's result for ExitAdLoader. On success it stores the first ad and its
 * image URLs on the loader and starts downloading those images into the loader's shared
 * ImageLoadCallback. On failure, or when the ad yields no image URLs, it posts a failure runnable
 * instead. Both paths return early once the loader is destroyed.
 */
package com.ak.torch.core.loader.view.exit;

import com.ak.base.app.AppUtils;
import com.ak.base.image.ImageLoader;
import com.ak.torch.base.config.PathManager;
import com.ak.torch.base.listener.TorchAdLoaderListener;
import com.ak.torch.core.ad.TorchNativeAd;
import com.ak.torch.core.loader.view.NativeAdView;

import java.util.List;

final class NativeAdListener implements TorchAdLoaderListener {

    final ExitAdLoader target;

    NativeAdListener(ExitAdLoader target) {
        this.target = target;
    }

    @Override
    public final void onAdLoadFailed(int code, String desc) {
        if (target.destroyed) {
            return;
        }
        AppUtils.post(new LoadFailRunnable(this, code, desc));
    }

    @Override
    public final void onAdLoadSuccess(Object ad) {
        // The success payload is cast to a list and only its first element is used.
        List<?> adList = (List<?>) ad;
        if (target.destroyed) {
            return;
        }
        target.nativeAd = (TorchNativeAd) adList.get(0);
        target.adImageUrls = NativeAdView.parseImageUrls(target.nativeAd);
        if (target.adImageUrls.size() > 0) {
            // The very list object stored on the loader is passed here, which is what
            // ImageLoadCallback later compares by identity.
            ImageLoader.getInstance(PathManager.getRootDir()).loadImages(target.adImageUrls, target.imageLoadCallback);
        } else {
            //无图
            AppUtils.post(new NoImageFailRunnable(this));
        }
    }
}
