/*
 * Loads one floating native ad for an activity, with helper classes reading and writing the
 * package-private fields here. loadAds checks a per-ad-space timestamp in shared preferences and
 * the screen orientation, then starts a NativeAdLoaderGroup. Its AdLoaderListenerImpl stores the
 * ad and its image URLs, and ImageLoadCallback then builds the content view. Outcomes reach the
 * app listener through posted notifiers, and destroy sets a flag those callbacks check.
 */
package com.ak.torch.core.loader.view.floatad;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.content.res.Configuration;

import com.ak.base.app.AppUtils;
import com.ak.base.image.ImageLoader;
import com.velraria.base.utils.DateUtils;
import com.velraria.base.utils.DisplayUtils;
import com.ak.torch.base.listener.TorchAdViewLoaderListener;
import com.ak.torch.core.ad.TorchNativeAd;
import com.ak.torch.core.loader.nati.NativeAdLoaderGroup;
import com.ak.torch.shell.base.TorchAdSpace;

import java.util.ArrayList;

public final class FloatAdLoader  implements TorchFloatAdLoader {

    Activity activity;
    TorchAdViewLoaderListener listener;
    TorchAdSpace adSpace;

    TorchNativeAd nativeAd;
    ArrayList<String> imageUrls;
    FloatAdContentView contentView;
    /**
     * Once set, in-flight callbacks from the group and the image loader drop their results, and
     * loadAds takes the destroyed path.
     */
    boolean destroyed;

    Application.ActivityLifecycleCallbacks lifecycleCallbacks = new FloatAdLifecycleCallbacks(this);
    ImageLoader.LoadListener imageCallback = new ImageLoadCallback(this);

    public FloatAdLoader(Activity activity, TorchAdSpace adSpace, TorchAdViewLoaderListener listener) {
        this.activity = activity;
        this.listener = listener;
        this.adSpace = adSpace;
        // Declares the five float layouts as accepted sizes, both image info types, and one ad per
        // request.
        this.adSpace.addAdSize(FloatAdSizes.SIZE_LARGE_IMAGE.width, FloatAdSizes.SIZE_LARGE_IMAGE.height);
        this.adSpace.addAdSize(FloatAdSizes.SIZE_SQUARE_ICON.width, FloatAdSizes.SIZE_SQUARE_ICON.height);
        this.adSpace.addAdSize(FloatAdSizes.SIZE_SMALL_ICON.width, FloatAdSizes.SIZE_SMALL_ICON.height);
        this.adSpace.addAdSize(FloatAdSizes.SIZE_TALL_ICON.width, FloatAdSizes.SIZE_TALL_ICON.height);
        this.adSpace.addAdSize(FloatAdSizes.SIZE_THREE_IMAGES.width, FloatAdSizes.SIZE_THREE_IMAGES.height);
        this.adSpace.addAdInfoType(TorchAdSpace.INFO_SINGLE_IMG);
        this.adSpace.addAdInfoType(TorchAdSpace.INFO_MULTI_IMG);
        this.adSpace.setAdNum(1);

        activity.getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    @Override
    public final void destroy() {

        // The flag is set first so callbacks running during or after teardown see it before
        // touching the fields nulled below.
        this.destroyed = true;
        if (contentView != null) {
            contentView.removeFromWindow();
        }
        // Nulling the URL list also makes ImageLoadCallback ignore a download still running, since
        // it acts only on this exact list object.
        if (imageUrls != null) {
            imageUrls.clear();
            imageUrls = null;
        }
        contentView = null;
        activity = null;
        listener = null;
        adSpace = null;
        nativeAd = null;
    }

    @Override
    public final void loadAds() {

        if (destroyed) {
            AppUtils.post(new LoaderDestroyedNotifier(this));
        } else {

            String adSpaceId = adSpace.getmAdSpaceId();
            SharedPreferences preferences =
                    AppUtils.getSharedPreferences("torch_sdk_config");
            // The key is a fixed prefix plus the ad space id; 0 comes back when no show was
            // recorded, and ImageLoadCallback writes the value.
            long showTime = preferences.getLong("float_show_time_" + adSpaceId, 0L);
            if (DateUtils.isSameTimeOfDay(showTime, System.currentTimeMillis())) {
                AppUtils.post(new FloatShowedNotifier(this));
            } else if (DisplayUtils.getOrientation() != Configuration.ORIENTATION_PORTRAIT) {
                //仅竖屏展示
                AppUtils.post(new PortraitOnlyNotifier(this));
            } else {

                // Reset before each request so a download left over from an earlier load no longer
                // matches.
                imageUrls = null;
                new NativeAdLoaderGroup(this.activity,
                        new AdLoaderListenerImpl(this), adSpace)
                        .setAdCount(7).loadAds();
            }
        }
    }
}
