/*
 * Builds and drives a splash that shows either a video or a static image, using the same click and
 * touch flow as the image splash. The constructor creates the player callback and the lifecycle
 * adapter, then posts VideoSplashShowTask, which fills rootLayout, videoAdView and the skip view.
 * VideoPlayerListener keeps playedPosition and the skip countdown current. onSkipped reports that
 * position when it stops a video that is still playing.
 */
package com.ak.torch.core.loader.view.splash;

import android.app.Activity;
import android.graphics.Point;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ak.base.app.AppUtils;
import com.ak.torch.base.ad.AdViewController;
import com.ak.torch.base.listener.TorchAdViewLoaderListener;
import com.ak.torch.base.model.BaseAd;
import com.ak.torch.core.ad.TorchNativeSplashAd;
import com.ak.torch.core.action.AdActionHandler;
import com.ak.torch.player.PlayerCallback;

import java.lang.ref.WeakReference;

public final class NativeVideoSplashView implements View.OnClickListener, View.OnTouchListener, SplashSkipView.SkipCallback {

    WeakReference<Activity> activityRef;

    TorchNativeSplashAd ad;

    SplashAdView videoAdView;

    TorchAdViewLoaderListener listener;
    ViewClickListener showListener;

    private Point touchDownPoint;
    private Point touchUpPoint;

    /**
     * pausableAdapter handles closing and pausing; despite its name, lifecycleView holds the skip
     * view.
     */
    VideoPausableAdapter pausableAdapter;
    SplashSkipView lifecycleView;
    GestureDetector gestureDetector;

    ViewGroup contentContainer;
    RelativeLayout rootLayout;
    AppInfoView infoView;

    /**
     * Last progress position written by VideoPlayerListener, reported when a skip stops playback.
     */
    int playedPosition = 0;
    PlayerCallback videoListener;

    public NativeVideoSplashView(WeakReference<Activity> activityRef, TorchNativeSplashAd ad, String name, String summary,
                                 TorchAdViewLoaderListener listener, boolean isWifi, ViewClickListener clickListener) {

        // Created before the show task is posted, so SplashAdView receives a ready callback.
        this.videoListener = new VideoPlayerListener(this);
        this.activityRef = activityRef;
        this.ad = ad;
        this.listener = listener;
        this.pausableAdapter = new VideoPausableAdapter(this.activityRef.get(), this.listener, this.ad.mNativeAdapter);
        this.showListener = clickListener;

        AppUtils.post(new VideoSplashShowTask(this, name, summary, isWifi, ad));
    }

    private void reportClick() {
        this.ad.mNativeAdapter.setClickTkFrom(0);
        // Unlike the image splash, the whole rootLayout is passed as the clicked view.
        this.ad.onAdClick(this.activityRef.get(), this.rootLayout, this.touchDownPoint, this.touchUpPoint);
        AppUtils.post(new VideoClickTask(this));
    }

    @Override
    public final void onSkipped() {
        // Only a video that is still playing is released and reported at playedPosition; in every
        // case the splash is then closed.
        if (this.ad.hasVideo() && null != this.videoAdView && this.videoAdView.isVideoPlaying()) {
            videoAdView.release();
            ad.mNativeAdapter.onVideoChanged(84, playedPosition, 0);
        }
        pausableAdapter.close();
    }

    @Override
    public final void onClick(View view) {
        BaseAd vSplash = this.ad.mNativeAdapter.getAdBean();
        int type = this.ad.mNativeAdapter.getAdBean().getDataSource().getDisplayType();
        int subType = this.ad.mNativeAdapter.getAdBean().getDataSource().getAdStyle();
        // Same rule as the image splash: display type 1 with style 122 reports a click only when
        // the landing page cannot be opened.
        if (type == 1 && subType == 122) {
            if (!new AdActionHandler().startLandingPage(vSplash)) {
                reportClick();
            }
            return;
        }

        reportClick();
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.touchDownPoint = new Point((int) event.getX(), (int) event.getY());
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            this.touchUpPoint = new Point((int) event.getX(), (int) event.getY());
        }
        return this.gestureDetector.onTouchEvent(event);
    }

    final class VideoPausableAdapter extends SplashLifecycleCallbacks {

        private NativeVideoSplashView container;

        public VideoPausableAdapter(Activity activity, TorchAdViewLoaderListener listener, AdViewController controller) {
            super(activity, listener, controller);
            this.container = NativeVideoSplashView.this;
        }

        @Override
        public final void release() {
            // do nothing
        }

        @Override
        public final void onActivityPaused(Activity activity) {
            super.onActivityPaused(activity);
            // lifecycleView is null until VideoSplashShowTask runs, so a pause before then skips
            // stopping the timer.
            if (null != this.container.lifecycleView) {
                this.container.lifecycleView.cancelTimer();
            }
        }
    }
}
