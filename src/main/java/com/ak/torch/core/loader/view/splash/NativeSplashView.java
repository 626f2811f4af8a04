/*
 * Builds and drives an image-based splash ad over the host activity. The constructor reads the
 * creative's JSON width and height and a cloud-configured template name. From these it picks
 * scaled offsets, sizes, text colors and a background image for one of three fixed creative sizes,
 * then posts SplashShowTask, which builds the views from these fields. onTouch records the down
 * and up points so that reportClick can pass them with the click. A click either opens a landing
 * page or is reported and then forwarded through SplashClickTask. The inner lifecycle adapter
 * closes the splash on skip and stops the skip countdown when the activity pauses.
 */
package com.ak.torch.core.loader.view.splash;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ak.base.app.AppUtils;
import com.ak.base.image.ImageLoader;
import com.ak.base.log.Logger;
import com.velraria.base.utils.DisplayUtils;
import com.ak.torch.base.ad.AdViewController;
import com.ak.torch.base.config.PathManager;
import com.ak.torch.base.listener.TorchAdViewLoaderListener;
import com.ak.torch.base.model.BaseAd;
import com.ak.torch.core.ad.TorchNativeSplashAd;
import com.ak.torch.core.action.AdActionHandler;
import com.ak.torch.core.task.settings.CloudSwitchCache;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * 类描述：本地的开屏view
 */
public final class NativeSplashView implements View.OnClickListener, View.OnTouchListener, SplashSkipView.SkipCallback {

    /**
     * Weak reference, so the splash does not keep the activity reachable; get() is read both here
     * in the constructor and later in the posted show task.
     */
    WeakReference<Activity> activityRef;

    final TorchNativeSplashAd ad;
    JSONObject content;
    TorchAdViewLoaderListener listener;
    ViewClickListener showListener;

    /**
     * Set by onTouch on ACTION_DOWN and ACTION_UP; both stay null until the first touch and are
     * handed to onAdClick as they are.
     */
    private Point touchDownPoint;
    private Point touchUpPoint;

    PausableSplashAdapter lifecycleView;
    GestureDetector gestureDetector;

    ViewGroup contentContainer;
    LinearLayout contentLayout;

    RelativeLayout rootLayout;
    SplashSkipView overlayView;
    AppInfoView infoView;

    /**
     * Layout template from cloud config, falling back to tool; a name other than news, desktop or
     * tool matches no case, so every offset and size stays zero.
     */
    String template = "";
    TextView titleView;
    int titleTop = 0;

    ImageView imageView;
    int imageTop = 0;
    int imageLeft = 0;
    int imageWidth = 0;
    int imageHeight = 0;

    TextView descView;
    int descTop = 0;
    int maxDescWidth = 0;

    TextView buttonView;
    int buttonTop = 0;

    /**
     * Short screen side divided by 720; every layout number below is given for a 720-wide design
     * and multiplied by this value.
     */
    float scale = 0f;

    ImageView bottomImageView;
    /**
     * Background image drawn across the splash, chosen per creative size from cloud config or a
     * built-in default.
     */
    String bottomImageUrl = "";

    /**
     * Default text colors; only the news template replaces them.
     */
    int titleColor = Color.parseColor("#252525");
    int descColor = Color.parseColor("#191919");
    int buttonColor = Color.parseColor("#171717");

    final ImageLoader imageLoader;

    public NativeSplashView(WeakReference<Activity> weak, TorchNativeSplashAd ad, String name, String summary,
                            TorchAdViewLoaderListener listener, ViewClickListener clickListener) {
        this.activityRef = weak;

        this.ad = ad;
        this.content = this.ad.getContent();

        this.listener = listener;
        this.showListener = clickListener;

        // Created here but registered only after SplashShowTask has built the views, so its pause
        // handling has a skip view to stop.
        this.lifecycleView = new PausableSplashAdapter(this.activityRef.get(), this.listener, this.ad.mNativeAdapter);

        JSONObject jsonObject = this.content;

        this.template = CloudSwitchCache.getString("template", "");
        if (TextUtils.isEmpty(this.template)) {
            this.template = "tool";
        }

        // optInt yields 0 for a missing key, which matches none of the three sizes below, so all
        // offsets and sizes keep their zero defaults.
        int intValue = jsonObject.optInt("w");
        int intValue2 = jsonObject.optInt("h");

        // Example: a 1080-pixel short side gives scale 1.5, so tool at 720x360 gets titleTop 255,
        // imageTop 421 (281 × 1.5 truncated), imageWidth 876 and imageHeight 438.
        scale = DisplayUtils.getShortSide() / 720.0F;

        if (intValue == 720 && intValue2 == 360) {
            this.bottomImageUrl = CloudSwitchCache.getString("720-360", "");
            if (TextUtils.isEmpty(this.bottomImageUrl)) {
                this.bottomImageUrl = "http://cdn.example/t013f063705485ddf4a.png";
            }
            switch (this.template) {
                case "news": {
                    scaleLayout(180, 311, 665, 810, 40, 640, 540);
                    // Keeps the 2:1 ratio of the 720x360 creative.
                    this.imageHeight = this.imageWidth / 2;
                    titleColor = Color.parseColor("#f68429");
                    descColor = Color.parseColor("#e97a22");
                    buttonColor = Color.parseColor("#171717");
                    break;
                }
                case "desktop": {
                    scaleLayout(140, 286, 640, 838, 58, 606, 548);
                    this.imageHeight = this.imageWidth / 2;
                    break;
                }
                case "tool": {
                    scaleLayout(170, 281, 600, 875, 72, 584, 548);
                    this.imageHeight = this.imageWidth / 2;
                    break;
                }
            }
        }
        if (intValue == 720 && intValue2 == 405) {
            this.bottomImageUrl = CloudSwitchCache.getString("720-405", "");
            if (TextUtils.isEmpty(this.bottomImageUrl)) {
                this.bottomImageUrl = "http://cdn.example/t01ac551f91e028c75a.png";
            }
            switch (this.template) {
                case "news": {
                    scaleLayout(170, 280, 670, 815, 50, 620, 540);
                    // For 720x405 the height is its own scaled design value rather than being
                    // derived from the width.
                    this.imageHeight = (int) (350 * scale);
                    titleColor = Color.parseColor("#f68429");
                    descColor = Color.parseColor("#e97a22");
                    buttonColor = Color.parseColor("#171717");
                    break;
                }
                case "desktop": {
                    scaleLayout(140, 283, 667, 835, 60, 605, 569);
                    this.imageHeight = (int) (382 * scale);
                    break;
                }
                case "tool": {
                    scaleLayout(170, 254, 615, 875, 72, 584, 548);
                    this.imageHeight = (int) (329 * scale);
                    break;
                }
            }
        }
        if (intValue == 720 && intValue2 == 480) {
            this.bottomImageUrl = CloudSwitchCache.getString("720-480", "");
            if (TextUtils.isEmpty(this.bottomImageUrl)) {
                this.bottomImageUrl = "http://cdn.example/t01b9ee1e05aabc0c66.png";
            }
            switch (this.template) {
                case "news": {
                    scaleLayout(158, 255, 670, 815, 78, 570, 540);
                    // Two thirds of the width, matching the 3:2 shape of 720x480; for tool at
                    // scale 1.5, width 879 gives (879/3)<<1 = 586.
                    this.imageHeight = (this.imageWidth / 3) << 1;
                    titleColor = Color.parseColor("#f68429");
                    descColor = Color.parseColor("#e97a22");
                    buttonColor = Color.parseColor("#171717");
                    break;
                }
                case "desktop": {
                    scaleLayout(126, 254, 685, 843, 60, 604, 568);
                    this.imageHeight = (this.imageWidth / 3) << 1;
                    break;
                }
                case "tool": {
                    scaleLayout(155, 234, 631, 875, 71, 586, 550);
                    this.imageHeight = (this.imageWidth / 3) << 1;
                    break;
                }
            }
        }

        // Shared loader rooted at PathManager's root directory; the show task uses it for remote
        // content images and the background image.
        imageLoader = ImageLoader.getInstance(PathManager.getRootDir());

        // View building is posted through AppUtils rather than run inline, so every field set
        // above is ready before SplashShowTask reads it.
        AppUtils.post(new SplashShowTask(this, name, summary));
    }

    /**
     * Converts design values to pixels by multiplying by scale and truncating, so scale must
     * already be set. imageHeight is left to the caller because each creative size derives it
     * differently.
     */
    private void scaleLayout(int titleTop, int imageTop, int descTop, int buttonTop, int imageLeft, int imageWidth, int descMaxWidth) {
        this.titleTop = (int) (titleTop * scale);
        this.imageTop = (int) (imageTop * scale);
        this.descTop = (int) (descTop * scale);
        this.buttonTop = (int) (buttonTop * scale);

        this.imageLeft = (int) (imageLeft * scale);
        this.imageWidth = (int) (imageWidth * scale);
        this.maxDescWidth = (int) (descMaxWidth * scale);
    }

    /**
     * Sets the click source to 0 before handing the click to the ad with contentLayout and both
     * touch points; the listener is told afterwards through a posted SplashClickTask.
     */
    private void reportClick() {
        this.ad.mNativeAdapter.setClickTkFrom(0);
        this.ad.onAdClick(activityRef.get(), contentLayout, touchDownPoint, touchUpPoint);
        AppUtils.post(new SplashClickTask(this));
    }

    /**
     * Invoked by SplashSkipView through SkipCallback; closing is delegated to the lifecycle
     * adapter.
     */
    @Override
    public final void onSkipped() {
        this.lifecycleView.close();
    }

    @Override
    public final void onClick(View view) {
        BaseAd mSplash = this.ad.mNativeAdapter.getAdBean();
        int type = this.ad.mNativeAdapter.getAdBean().getDataSource().getDisplayType();
        int subType = this.ad.mNativeAdapter.getAdBean().getDataSource().getAdStyle();
        // Display type 1 with style 122 first tries the landing page; a click is reported only if
        // that fails, so a successful open reports nothing from here.
        if (type == 1 && subType == 122) {        // 默认开启应用详情页
            if (!new AdActionHandler().startLandingPage(mSplash)) {
                Logger.debug("打开应用详情页失败");
                reportClick();
            }
            return;
        }
        reportClick();
    }

    /**
     * Records the coordinates, then lets the gesture detector decide whether the event is
     * consumed. The listener is attached in SplashShowTask right after gestureDetector is created.
     */
    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchDownPoint = new Point((int) event.getX(), (int) event.getY());
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            touchUpPoint = new Point((int) event.getX(), (int) event.getY());
        }
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * Lifecycle callbacks bound to this splash: release is a no-op, and pausing the activity also
     * stops the skip view's countdown timer.
     */
    final class PausableSplashAdapter extends SplashLifecycleCallbacks {

        private NativeSplashView container;

        public PausableSplashAdapter(Activity activity, TorchAdViewLoaderListener listener, AdViewController controller) {
            super(activity, listener, controller);
            this.container = NativeSplashView.this;
        }

        @Override
        public final void release() {
            // do nothing
        }

        @Override
        public final void onActivityPaused(Activity activity) {
            super.onActivityPaused(activity);
            // overlayView is null until SplashShowTask runs, so a pause before then runs only the
            // base handling.
            if (null != container.overlayView) {
                container.overlayView.cancelTimer();
            }
        }
    }
}
