/*
 * Handles the result of the ad image download started by NativeAdLoadListener. On success it
 * builds a PendantAdView from the file, replaces any pendant already showing and adds the new one
 * to the window. Success or failure reaches the loader's listener through posted Notify tasks.
 * Each callback first stops if the loader was destroyed in the meantime.
 */
package com.ak.torch.core.loader.view.pendant;

import com.ak.base.app.AppUtils;
import com.ak.torch.base.download.DownloadListener;

import java.io.File;

final class ImageDownloadListener implements DownloadListener {

    final NativeAdLoadListener holder;

    ImageDownloadListener(NativeAdLoadListener holder){
        this.holder = holder;
    }


    @Override
    public final void onSuccess(String key, File file) {
        if(holder.loader.destroyed){
            return;
        }
        // Downloads whose key is not the loader's current imageUrl are ignored, so a stale image
        // from an earlier request cannot replace a newer ad.
        if(key.equals(holder.loader.imageUrl)){
            if(file.exists()){
                PendantAdView pendantView = PendantAdView.create(holder.loader.activity, holder.loader.nativeAd,file, holder.loader.position, holder.loader, holder.loader.listener);
                if(pendantView == null){
                    AppUtils.post(new NotifyPendantParseFailTask(this));
                    return;
                }
                AppUtils.post(new NotifyAdLoadSuccessTask(this));
                //如果已经有挂件，则先关闭
                if(holder.loader.pendantAd != null){
                    holder.loader.pendantAd.onOrientationChange();
                }
                // The new view is stored before addToWindow so a later closeAd or destroy can find
                // and remove it.
                holder.loader.pendantAd = pendantView;
                holder.loader.pendantAd.addToWindow();
            }else {
                AppUtils.post(new NotifyImageFailTask(this));
            }
        }
    }

    @Override
    public final void onFailure(String key, String errorMsg) {
        if(holder.loader.destroyed){
            return;
        }
        AppUtils.post(new NotifyImageDownloadFailTask(this));
    }
}
