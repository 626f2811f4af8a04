/*
 * Handles the float ad's image download. On failure it posts DownloadFailNotifier. On success it
 * builds a FloatAdContentView from the loader's ad, stores the current time as the ad space's show
 * time and posts LoadSuccessNotifier. If no view could be built, it posts ParseFailNotifier
 * instead.
 */
package com.ak.torch.core.loader.view.floatad;

import android.content.SharedPreferences;

import com.ak.base.app.AppUtils;
import com.ak.base.image.ImageLoader;

import java.util.ArrayList;

final class ImageLoadCallback  implements ImageLoader.LoadListener {

    final FloatAdLoader loader;

    ImageLoadCallback(FloatAdLoader loader) {
        this.loader = loader;
    }

    @Override
    public final void onLoadFailed() {
        if (!loader.destroyed) {
            //图片下载失败
            AppUtils.post(new DownloadFailNotifier(this));
        }
    }

    @Override
    public final void onLoadSuccess(ArrayList<String> imageUrls) {
        if (!loader.destroyed) {

            // Acts only on the very list object the loader holds, so downloads from an earlier
            // load or after destroy are dropped with no callback.
            if(loader.imageUrls != null && loader.imageUrls == imageUrls){
                loader.contentView = FloatAdContentView.create(loader.activity,
                        loader.nativeAd, loader.listener);
                if (loader.contentView == null) {
                    AppUtils.post(new ParseFailNotifier(this));
                } else {
                    String adSpaceId = loader.adSpace.getmAdSpaceId();
                    SharedPreferences preferences =
                            AppUtils.getSharedPreferences("torch_sdk_config");
                    preferences.edit()
                            .putLong("float_show_time_" + adSpaceId, System.currentTimeMillis())
                            .apply();
                    AppUtils.post(new LoadSuccessNotifier(this));
                }
            }


        }
    }
}
