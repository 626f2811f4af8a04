/*
 * Builds the video splash in the activity's content frame. The full-size rootLayout holds the app
 * info strip and a SplashAdView. That view plays the video when the ad has one and shows the
 * content image otherwise. A skip view is added too, built by a different constructor under the
 * same test. Once the views exist, it registers lifecycle callbacks, calls onAdShow and reports
 * the show with rootLayout.
 */
package com.ak.torch.core.loader.view.splash;

import android.view.GestureDetector;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ak.base.app.AppUtils;
import com.ak.torch.core.ad.TorchNativeSplashAd;

import org.json.JSONObject;

/**
 * 类描述：显示开屏任务
 */
final class VideoSplashShowTask implements Runnable {

    private String title;
    private String subTitle;
    private boolean isWifi;

    private TorchNativeSplashAd ad;
    private NativeVideoSplashView view;

    VideoSplashShowTask(NativeVideoSplashView view, String title, String subTitle, boolean isWifi, TorchNativeSplashAd ad) {
        this.view = view;
        this.title = title;
        this.subTitle = subTitle;
        this.isWifi = isWifi;
        this.ad = ad;
    }

    @Override
    public final void run() {
        this.view.contentContainer = (ViewGroup) this.view.activityRef.get().getWindow().getDecorView().findViewById(android.R.id.content);
        this.view.rootLayout = new RelativeLayout(AppUtils.getContext());
        // Touches on rootLayout pass through NativeVideoSplashView.onTouch, which records the
        // points and feeds this detector.
        this.view.gestureDetector = new GestureDetector(AppUtils.getContext(), new TapGestureListener(this.view.rootLayout));
        this.view.rootLayout.setOnTouchListener(this.view);
        this.view.rootLayout.setOnClickListener(this.view);
        this.view.contentContainer.addView(this.view.rootLayout, -1, -1);


        // Created before SplashAdView because its id is passed to that view's constructor.
        this.view.infoView = new AppInfoView(AppUtils.getContext(), this.title, this.subTitle, true);
        this.view.rootLayout.addView(this.view.infoView);

        JSONObject content = this.view.ad.getContent();

        // The video branch needs the activity and the player callback; the image branch uses the
        // app context and the content image URL.
        if (this.view.ad.hasVideo()) {
            this.view.videoAdView = new SplashAdView(this.view.activityRef.get(), this.view.infoView.getId(), content.optString("ext_text"), this.view.ad.getVideoUrl(), this.view.videoListener, this.isWifi);
        } else {
            this.view.videoAdView = new SplashAdView(AppUtils.getContext(), this.view.infoView.getId(), content.optString("contentimg"), content.optString("ext_text"));
        }

        this.view.rootLayout.addView(this.view.videoAdView);
        if (null != this.view.showListener) {
            this.view.showListener.onClicked(this.view.videoAdView);
        }

        // The video case uses the skip view's extra-argument constructor; both cases store the
        // view in lifecycleView so a pause can stop its timer.
        if (this.ad.hasVideo()) {
            this.view.lifecycleView = new SplashSkipView(AppUtils.getContext(), this.view, (byte) 0);
            this.view.rootLayout.addView(this.view.lifecycleView);
        } else {
            this.view.lifecycleView = new SplashSkipView(AppUtils.getContext(), this.view);
            this.view.rootLayout.addView(this.view.lifecycleView);
        }
        // Registered only after lifecycleView exists.
        this.view.pausableAdapter.register();

        this.view.listener.onAdShow();

        this.view.ad.mNativeAdapter.onAdShowed(this.view.rootLayout, false, 0);
    }
}
