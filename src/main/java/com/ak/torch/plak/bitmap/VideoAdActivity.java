package com.ak.torch.plak.bitmap;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ak.base.app.AppUtils;
import com.ak.base.image.ImageLoader;
import com.ak.threadpool.task.Task;
import com.ak.torch.base.config.PathManager;
import com.ak.torch.base.video.VideoController;
import com.ak.torch.base.listener.RwdVdViewListener;
import com.ak.torch.core.loader.view.splash.TapGestureListener;
import com.ak.torch.player.PlayerCallback;
import com.ak.torch.plak.registry.ListenerRegistry;
import com.ak.torch.plak.video.AdBaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Complete video ad view activity.
 */
public final class VideoAdActivity extends AdBaseActivity implements PlayerCallback {
    /**
     * Related Ad info json data.
     */
    private JSONObject adJson = null;

    /**
     * The intent anchor.
     */
    private Intent intent;

    // UI area.
    /**
     * The root ad container layout.
     */
    RelativeLayout rootLayout;
    /**
     * The ad info view.
     */
    private AdCardView infoView;
    /**
     * The text content (card)ImageView.
     */
    ImageView contentImage;
    /**
     * The close or count down text button.
     */
    MessageLabel countdownButton;
    /**
     * The volume control button.
     */
    VoiceToggleView controlBar;
    /**
     * The replay button view.
     */
    CloseButtonView toggleButton;
    /**
     * The ad label.
     */
    private TitleLabel adLabel;

    /**
     * The ad events callback listener.
     */
    RwdVdViewListener listener;

    /**
     * The video controller instance.
     */
    VideoController videoController;

    /**
     * Screen Display.
     */
    private Display display;

    // Save activity temporary info.
    /**
     * Last update progress.
     */
    private int currentPosition;
    /**
     * Whether the end of playback was already reported, so closing does not report it again.
     */
    boolean completed = false;
    /**
     * The finish flag info, associated ad return code info.
     */
    private boolean finished = false;
    /**
     * The display orientation for now.
     */
    private int orientation;

    /**
     * User touch gesture coordinate point.
     */
    Point downPoint;
    /**
     * Set on touch up and passed with downPoint to onAdClick; either is null until the matching
     * touch event has happened.
     */
    Point upPoint;
    /**
     * Gesture listener.
     */
    GestureDetector gestureDetector;

    // Define key constant.
    /**
     * The ad video play start status code.
     */
    private final static int PLAY_START = 82;
    /**
     * The ad video play pause status code.
     */
    private final static int PLAY_PAUSE = 83;
    /**
     * The ad video ad complete status code.
     */
    private final static int PLAY_COMPLETE = 84;
    /**
     * The skip ad status code.
     */
    private final static int PLAY_SKIP = 85;
    /**
     * The platform show status code.
     */
    private final static int PLAY_SHOW_COUNT_DOWN = 81;


    /**
     * Set all related controls visible or not.
     *
     * @param visible - set visible property.
     */
    void updateControls(boolean visible) {
        // Posted rather than run directly, since the player callbacks that call this may come from
        // another thread, while the views must be changed on the UI thread.
        AppUtils.post(new ControlVisibilityRunnable(this, visible));
    }

    /**
     * Close us current view activity.
     */
    final void closeAd() {
        // Without a listener the activity only finishes and no close or completion event is
        // reported.
        if (hasListener()) {
            // Reports completion at the current position only if neither playback end nor a skip
            // has already set completed, so the listener gets it once.
            if (!completed) {
                listener.onVideoChanged(PLAY_COMPLETE, currentPosition);
            }
            listener.onViewClose(finished);
        }
        this.getActivity().finish();
    }

    /**
     * Judge the ad callback listener exist.
     *
     * @return whether a listener is set
     */
    final boolean hasListener() {
        return listener != null;
    }

    // Player callback methods.
    @Override
    public final void playVideo() {
        if (videoController != null) {
            videoController.start();
        }
    }

    @Override
    public final void onVideoStart(int pos) {
        if (hasListener()) {
            listener.onVideoChanged(PLAY_START, pos);
        }
    }

    @Override
    public final void showCountdown(int pos, int total) {
        // The label shows whole seconds, for example 15500 ms shows as 15.
        countdownButton.showText(total / 1000 + "秒");
        // The countdown label is not attached during onCreate; it is added on the first countdown
        // so a second call does not add it twice.
        if (countdownButton.getParent() == null) {
            rootLayout.addView(countdownButton);
        }
        // On Platform SHOW.
        if (hasListener()) {
            listener.onVideoChanged(PLAY_SHOW_COUNT_DOWN, 0);
        }
    }

    @Override
    public final void onVideoComplete() {
        if (hasListener()) {
            listener.onVideoChanged(PLAY_COMPLETE, 0);
        }
        updateControls(true);
    }

    @Override
    public final void onVideoPause(int pos) {
        if (hasListener()) {
            listener.onVideoChanged(PLAY_PAUSE, pos);
        }
    }

    @Override
    public final void onProgressUpdate(int pos, int len) {
        currentPosition = pos;
        // Closing is allowed after 10 seconds or when less than a second remains.
        if (pos >= 10000 || (((len - pos) / 1000) == 0)) {
            countdownButton.showText("关闭");
            // Clickability is changed through posted runnables so it happens on the UI thread; the
            // back key reads the same flag.
            AppUtils.post(new EnableCloseRunnable(this));
        } else {
            countdownButton.showText(((len - pos) / 1000) + "秒");
            AppUtils.post(new DisableCloseRunnable(this));
        }
        // Call update method.
        if (hasListener()) {
            listener.updateVideoProgress(pos);
        }
    }

    @Override
    public final void onVideoSkip(int pos) {
        if (hasListener()) {
            // Flags are set only when a listener exists, so without one a later close still takes
            // the not-completed path.
            finished = true;
            completed = true;
            listener.onVideoChanged(PLAY_SKIP, pos);
        }
        updateControls(true);
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent ev) {
        // Every back release is consumed; it closes only once the close label is clickable, so
        // back cannot skip the ad early.
        if (ev.getKeyCode() == KeyEvent.KEYCODE_BACK && ev.getAction() == KeyEvent.ACTION_UP) {
            if (countdownButton != null && countdownButton.isClickable()) {
                closeAd();
            }
            return true;
        }
        // Other keys, and back key down events, are reported as not handled and are not passed to
        // the superclass.
        return false;
    }

    // ########## Override activity lifecycle methods. ##########

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Load ad info.
        intent = this.getActivity().getIntent();
        this.display = this.getActivity().getWindowManager().getDefaultDisplay();
        String adData;
        try {
            adData = intent.getStringExtra("content");
            // If the content extra is not valid JSON, adJson stays null and the next line throws.
            adJson = new JSONObject(adData);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Set activity style
        if (adJson.optInt("w") > adJson.optInt("h")) {
            if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            } else {
                orientation = ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE;
            }
        } else {
            if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            } else {
                orientation = ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT;
            }
        }
        this.getActivity().setRequestedOrientation(orientation);
        // Create ad interaction view.
        // Init ad container layout
        this.rootLayout = new RelativeLayout(this.getActivity());
        // The root is sized to the display at creation time, in pixels.
        this.rootLayout.setLayoutParams(new RelativeLayout.LayoutParams(this.display.getWidth(), this.display.getHeight()));
        this.getActivity().setContentView(this.rootLayout);

        // Init gesture listener.
        gestureDetector = new GestureDetector(AppUtils.getContext(), new TapGestureListener(rootLayout));

        this.rootLayout.setOnTouchListener(new TouchPositionListener(this));

        // Get ad callback
        this.listener = ListenerRegistry.listeners.get(intent.getStringExtra("key"));

        // Video info init
        Activity ctx2 = this.getActivity();
        display.getWidth();
        display.getHeight();
        videoController = new AudioControlWrapper(ctx2, adJson.optString("video", ""), this);
        // Add video view
        View videoView = videoController.getView();
        // Index 0 keeps the video under every view added later.
        this.rootLayout.addView(videoView, 0);

        // Init player
        videoController.load();

        // IMAGE
        contentImage = new ImageView(this.getActivity());
        contentImage.setScaleType(ImageView.ScaleType.FIT_XY);
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(-1, -1);
        ImageLoader.with(PathManager.getRootDir()).load(adJson.optString("contentimg"), contentImage);
        contentImage.setLayoutParams(imageParams);
        // Hidden until playback ends or is skipped; ControlVisibilityRunnable then shows it over
        // the video.
        contentImage.setVisibility(View.GONE);
        this.rootLayout.addView(contentImage);

        // Bottom ad info view, include logo/title/desc/button.
        Activity ctx5 = this.getActivity();
        int actId = orientation;
        String szLogo = adJson.optString("logo");
        String szTitle = adJson.optString("title");
        String szDesc = adJson.optString("desc");
        String szBtn = adJson.optString("btntext");
        // Add ad info view.
        this.infoView = new AdCardView(ctx5, actId, szLogo, szTitle, szDesc, szBtn);
        // The hash code is used as view id so controlBar and adLabel can be placed above this view
        // with RelativeLayout rules.
        infoView.setId(infoView.hashCode());
        rootLayout.addView(infoView);
        // Add ad view click listener.
        infoView.setOnClickListener(new AdClickListener(this));

        // Replay button init
        Activity skipCtx = this.getActivity();
        toggleButton = new CloseButtonView(skipCtx);
        toggleButton.setOnClickListener(new SkipClickListener(this));
        rootLayout.addView(toggleButton);

        // CLOSE text button init
        countdownButton = new MessageLabel(this.getActivity());
        countdownButton.setOnClickListener(new CloseClickListener(this));

        // Close starts disabled; progress updates enable it.
        countdownButton.setClickable(false);

        // Bottom control bar.
        controlBar = new VoiceToggleView(this.getActivity());
        // Return layout params.
        RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) controlBar.getLayoutParams();
        rp.addRule(RelativeLayout.ABOVE, infoView.getId());
        controlBar.setId(controlBar.hashCode());
        controlBar.setLayoutParams(rp);
        controlBar.setOnClickListener(new PlayToggleListener(this));
        this.rootLayout.addView(controlBar);

        // Ad tag set.
        Activity tagContext = this.getActivity();
        this.adLabel = new TitleLabel(tagContext, controlBar);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) adLabel.getLayoutParams();
        params.addRule(RelativeLayout.ABOVE, infoView.getId());
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        adLabel.setLayoutParams(params);
        // Shows the ad tag, followed by a dash and the trimmed ext_text only when that is not
        // blank.
        adLabel.setText("广告" + ((adJson.optString("ext_text").trim()).equals("") ? "" : "-" + adJson.optString("ext_text").trim()));
        rootLayout.addView(adLabel);

        // The show event runs on the task pool, after all views have been added to rootLayout.
        Task.execute(new ShowAdTask(this, "ad_show"));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onNewIntent(Intent i) {
        super.onNewIntent(i);
    }
}
