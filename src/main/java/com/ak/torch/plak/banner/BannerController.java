/*
 * Drives a self-refreshing banner slot. setLoader supplies the request object, load stamps the
 * start time and fires a request, and onAdReady swaps in a new BannerView for each delivered ad. A
 * repeating TimeoutTimer calls load on each period, so a new ad is requested while the timer is
 * scheduled. The controller hands itself to each BannerView as its Releasable, so a user close
 * calls release and stops the refresh timer.
 */
package com.ak.torch.plak.banner;

import android.app.Activity;
import android.widget.FrameLayout;

import com.ak.base.task.Task;
import com.ak.base.task.TaskScheduler;
import com.velraria.base.utils.DateUtils;
import com.ak.torch.base.listener.TorchAdViewLoaderListener;
import com.ak.torch.core.ad.TorchNativeAd;
import com.ak.torch.core.request2.AdRequest;
import com.ak.torch.plak.banner.view.BannerView;
import com.ak.torch.plak.ui.registry.Releasable;

public final class BannerController implements Releasable {
    private Activity activity;
    private FrameLayout container;
    private TorchAdViewLoaderListener listener;
    private AdRequest loader;
    private BannerView bannerView;
    private int style;
    private Task timer = null;
    private long startTime;

    public BannerController(Activity activity, FrameLayout container,
            TorchAdViewLoaderListener listener, int style) {
        this.activity = activity;
        this.container = container;
        this.listener = listener;
        this.style = style;
    }

    /**
     * setLoader must have been called first, since request is called on the field directly.
     */
    public final void load() {
        BannerController.this.startTime = DateUtils.getCurrentTime();
        this.loader.request();
    }

    /**
     * The previous view is closed with false, so its close does not release this controller. A new
     * view is built only while the timer is set, so an ad that arrives before startTimer or after
     * stopTimer or destroy is not shown.
     */
    public final void onAdReady(TorchNativeAd nativeAd) {
        if (this.bannerView != null) {
            this.bannerView.close(false);
            this.bannerView = null;
        }

        if (this.timer != null) {
            this.bannerView =
                    new BannerView(this.activity, this.container, nativeAd, this.listener, this.style, this);
        }
    }

    public final void setLoader(AdRequest loader) {
        this.loader = loader;
    }

    public final long getStartTime() {
        return this.startTime;
    }

    final class TimeoutTimer extends Task {

        private BannerController outer;

        TimeoutTimer() {
            super();
            this.outer = BannerController.this;
            setDelay(30000L);
            setPeriod(30000L);
            setRepeatCount(2147483647);
        }

        @Override
        protected final void execute() {
            this.outer.load();
        }
    }

    public final void startTimer() {
        // Scheduling only when no timer exists keeps repeated calls from stacking timers.
        if (this.timer == null) {
            this.timer = new TimeoutTimer();
            TaskScheduler.getInstance().schedule(this.timer);
        }
    }

    public final void stopTimer() {
        if (this.timer != null) {
            TaskScheduler.getInstance().cancel(this.timer);
            this.timer = null;
        }
    }

    public final void destroy() {
        stopTimer();
        if (this.bannerView != null) {
            this.bannerView.close(false);
            this.bannerView = null;
        }
    }

    @Override
    public final void release() {
        stopTimer();
    }
}
