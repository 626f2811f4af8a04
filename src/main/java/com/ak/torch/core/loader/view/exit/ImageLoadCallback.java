/*
 * Receives the outcome of downloading an ad's images and, when it belongs to the loader's current
 * request, builds the exit dialog view and reports success, refresh or failure through posted
 * runnables.
 */
package com.ak.torch.core.loader.view.exit;

import com.ak.base.app.AppUtils;
import com.ak.base.image.ImageLoader;

import java.util.ArrayList;

final class ImageLoadCallback implements ImageLoader.LoadCallback {

    final ExitAdLoader target;

    ImageLoadCallback(ExitAdLoader target) {
        this.target = target;
    }

    @Override
    public final void onLoadFail() {
        if (target.destroyed) {
            return;
        }
        AppUtils.post(new DownloadFailRunnable(this));
    }

    @Override
    public final void onLoadSuccess(ArrayList<String> imgUrls) {
        if (target.destroyed) {
            return;
        }
        // Ignores any list other than the exact object NativeAdListener stored last, including
        // every result that arrives after loadAds has reset the field to null.
        if (target.adImageUrls == null || target.adImageUrls != imgUrls) {
            return;
        }
        ExitAdView newAdView = ExitAdView.create(target.context, target.nativeAd, target.title, target.exitText, target.cancelText, target, target.listener);
        if (newAdView == null) {
            AppUtils.post(new ParseFailRunnable(this));
            return;
        } else {
            // A first view reports a load; replacing an existing one releases the old view unless
            // already destroyed and reports a refresh instead.
            if (target.exitAdView == null) {
                AppUtils.post(new LoadSuccessRunnable(this));
            } else {
                if (!target.exitAdView.isDestroyed()) {
                    target.exitAdView.release();
                }
                AppUtils.post(new RefreshSuccessRunnable(this));
            }
            target.exitAdView = newAdView;
        }
    }
}
