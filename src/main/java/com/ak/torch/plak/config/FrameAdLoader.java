/*
 * Loads native ads into a FrameLayout slot with display type 1 and pairs the loader with a
 * BannerController that handles timing and view work. The first success reaches listener once.
 * After that, reported stays true and FrameLoadCallback sends later results to the tracking and
 * view path instead. startTime and the latest NativeAdLoader are shared with the callback and the
 * controller.
 */
package com.ak.torch.plak.config;

import android.app.Activity;
import android.widget.FrameLayout;

import com.velraria.base.utils.DateUtils;
import com.ak.torch.base.listener.TorchAdViewLoaderListener;
import com.ak.torch.base.model.AdRequest;
import com.ak.torch.core.request2.AdRequestListener;
import com.ak.torch.plak.banner.BannerController;

public final class FrameAdLoader implements com.ak.torch.core.request2.AdRequest {
    AdRequest                                               adRequest;
    private Activity                                            activity;
    private FrameLayout                                         container;
    AdRequestListener                                           listener;
    TorchAdViewLoaderListener                                   viewListener;
    private int                                                 adSpaceType;
    final BannerController                                      tracker;

    /**
     * Set to true by FrameLoadCallback only after a success reaches listener, and never cleared in
     * the shown code, so listener.onSuccess runs at most once per loader.
     */
    boolean                                                     reported = false;
    long                                                        startTime;

    public FrameAdLoader(
            AdRequest adRequest,
            Activity activity,
            FrameLayout container,
            AdRequestListener sponsor,
            TorchAdViewLoaderListener viewListener,
            int adSpaceType) {

        this.activity = activity;
        this.adRequest = adRequest;
        this.container = container;
        this.listener = sponsor;
        this.viewListener = viewListener;
        this.adSpaceType = adSpaceType;

        this.adRequest.setDisplayType(1);
        this.tracker = new BannerController(this.activity, this.container, this.viewListener, this.adSpaceType);
    }

    @Override
    public final void request() {
        if (!reported) {
            tracker.startTimer();
        }

        NativeAdLoader loader = new NativeAdLoader(adRequest, new FrameLoadCallback(this));
        // Taken just before the request goes out; FrameLoadCallback sends it with the tracking
        // record for later results.
        startTime = DateUtils.getCurrentTime();
        loader.request();
        tracker.setLoader(loader);
    }
}
