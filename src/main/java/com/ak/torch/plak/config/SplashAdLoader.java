/*
 * Requests a splash ad and, once SplashLoadCallback stores it, shows it as either an interactive
 * static splash view or a video splash view. The constructor ensures the ad space lists the
 * 720x360, 720x405 and 720x480 sizes, and show uses the same three sizes to pick the view. request
 * runs SplashLoader in mode 0, and the callback sets this object as result.next so the receiver
 * can call show.
 */
package com.ak.torch.plak.config;

import android.app.Activity;

import com.ak.torch.base.listener.TorchAdViewLoaderListener;
import com.ak.torch.base.model.AdRequest;
import com.ak.torch.core.ad.TorchNativeSplashAd;
import com.ak.torch.core.loader.view.splash.NativeSplashView;
import com.ak.torch.core.loader.view.splash.NativeVideoSplashView;
import com.ak.torch.core.loader.view.splash.ViewClickListener;
import com.ak.torch.core.request2.AdRequestListener;
import com.ak.torch.core.request2.Releasable;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SplashAdLoader implements Releasable {
    private AdRequest                       adRequest;
    AdRequestListener                           listener;
    /**
     * Held weakly so this loader does not keep the activity alive; the views receive the reference
     * itself.
     */
    private WeakReference<Activity>             activityRef;
    private TorchAdViewLoaderListener           viewListener;
    private boolean                             allowSkip;
    private String                              appName;
    private String                              appDesc;
    private ViewClickListener                   viewConfig;
    TorchNativeSplashAd                         splashAd;

    public SplashAdLoader(
            AdRequest adRequest,
            Activity activity,
            String appName,
            String appDesc,
            AdRequestListener sponsor,
            TorchAdViewLoaderListener viewListener,
            boolean allowSkip,
            ViewClickListener viewConfig) {

        this.activityRef = new WeakReference<>(activity);
        this.adRequest = adRequest;
        this.appName = appName;
        this.appDesc = appDesc;
        this.listener = sponsor;
        this.viewListener = viewListener;
        this.allowSkip = allowSkip;
        this.viewConfig = viewConfig;

        // Each size is added only when missing, so building several loaders on the same AdRequest
        // adds no duplicates.
        if (!hasAdSize(360)) {
            this.adRequest.getAdSpace().addAdSize(
                    720, 360);
        }
        if (!hasAdSize(405)) {
            this.adRequest.getAdSpace().addAdSize(
                    720, 405);
        }
        if (!hasAdSize(480)) {
            this.adRequest.getAdSpace().addAdSize(
                    720, 480);
        }
    }

    /**
     * Returns true only for an entry with w 720 and the given height. A null or empty size array
     * gives false, and an entry that cannot be read as a JSON object is logged and skipped.
     */
    private boolean hasAdSize(int h) {
        JSONArray sizes = adRequest.getAdSpace().getmSizes();
        if (sizes != null && sizes.length() > 0) {
            for (int i = 0; i < sizes.length(); i++) {
                try {
                    JSONObject sizeJson = sizes.getJSONObject(i);
                    if (sizeJson.optInt("w") == 720
                            && sizeJson.optInt("h") == h) {
                        return true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return false;
    }

    @Override
    public final void show() {
        boolean interactiveLink = false;

        // splashAd must already be set by SplashLoadCallback. Example: ad style 122 with no video
        // and content 720x405 gets the interactive view; the same style at 720x1280, or any ad
        // with video, gets the video view.
        if (splashAd.mNativeAdapter.getAdBean().getDataSource().getAdStyle() == 122
                && !splashAd.mNativeAdapter.hasVideo()) {
            JSONObject content = splashAd.getContent();
            int w = content.optInt("w");
            int h = content.optInt("h");

            if (w == 720 && h == 360) {
                interactiveLink = true;
            } else if (w == 720 && h == 405) {
                interactiveLink = true;
            } else if (w == 720 && h == 480) {
                interactiveLink = true;
            }
        }

        if (interactiveLink) {
            new NativeSplashView(activityRef, splashAd, appName, appDesc, viewListener, viewConfig);
        } else {
            // Only the video view receives allowSkip.
            new NativeVideoSplashView(activityRef, splashAd, appName, appDesc, viewListener, allowSkip, viewConfig);
        }
    }

    @Override
    public final void request() {
        // Mode 0 lets SplashLoader deliver a cached splash first and go online otherwise.
        new SplashLoader(adRequest, 0, new SplashLoadCallback(this)).request();
    }

}
