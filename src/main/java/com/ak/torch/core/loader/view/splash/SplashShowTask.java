/*
 * Builds the image splash view tree from the fields NativeSplashView prepared, lays it over the
 * activity's content frame and starts tracking. A vertical contentLayout holds the fixed-height
 * rootLayout, followed by the app info strip. Inside rootLayout the image, background, title,
 * description, button, skip view and ad label are placed by the scaled offsets. Only after the
 * views exist does it register lifecycle callbacks, call onAdShow and report the show together
 * with the chosen template.
 */
package com.ak.torch.core.loader.view.splash;

import android.graphics.Color;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ak.base.app.AppUtils;
import com.ak.base.image.BitmapDecoder;

import java.io.File;
import java.net.URI;

import org.json.JSONObject;

/**
 * 类描述：显示开屏任务
 */
final class SplashShowTask implements Runnable {

    private String title;
    private String subtitle;

    private NativeSplashView splashView;

    SplashShowTask(NativeSplashView splashView, String title, String subtitle) {
        this.splashView = splashView;
        this.title = title;
        this.subtitle = subtitle;
    }

    @Override
    public final void run() {
        // Finds the activity's content frame; the splash is added to it as a full-size child on
        // top of the existing content.
        this.splashView.contentContainer = (ViewGroup) this.splashView.activityRef.get().getWindow().getDecorView().findViewById(android.R.id.content);
        this.splashView.contentLayout = new LinearLayout(AppUtils.getContext());
        this.splashView.contentLayout.setOrientation(LinearLayout.VERTICAL);
        this.splashView.rootLayout = new RelativeLayout(AppUtils.getContext());
        // Touches on contentLayout pass through NativeSplashView.onTouch, which records the points
        // and feeds this detector.
        this.splashView.gestureDetector = new GestureDetector(AppUtils.getContext(), new TapGestureListener(this.splashView.contentLayout));
        this.splashView.contentLayout.setOnTouchListener(this.splashView);
        this.splashView.contentLayout.setOnClickListener(this.splashView);
        this.splashView.contentContainer.addView(this.splashView.contentLayout, -1, -1);
        this.splashView.overlayView = new SplashSkipView(AppUtils.getContext(), this.splashView);

        JSONObject jsonObject = this.splashView.content;

        // The app name from the ad's app info becomes the large title, with a built-in fallback
        // when it is empty; the JSON title goes into the smaller description instead.
        String name = this.splashView.ad.getAPPInfo().optString("app_name");
        if (TextUtils.isEmpty(name)) {
            name = "今日热推";
        }

        String title = jsonObject.optString("title");
        String imageUrl = jsonObject.optString("contentimg");
        String buttonText = jsonObject.optString("btntext");

        this.splashView.titleView = new TextView(AppUtils.getContext());
        this.splashView.titleView.setMaxEms(6);
        this.splashView.titleView.setSingleLine();
        this.splashView.titleView.setPadding(15, 0, 15, 0);
        this.splashView.titleView.setTextColor(splashView.titleColor);
        this.splashView.titleView.setTextSize(28);
        this.splashView.titleView.setGravity(Gravity.CENTER);
        this.splashView.titleView.setEllipsize(TextUtils.TruncateAt.END);
        this.splashView.titleView.setText(name);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
        layoutParams.topMargin = this.splashView.titleTop;
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        this.splashView.titleView.setLayoutParams(layoutParams);

        this.splashView.descView = new TextView(AppUtils.getContext());
        this.splashView.descView.setMaxEms(16);
        this.splashView.descView.setMaxLines(2);
        // maxDescWidth comes from scaleLayout and keeps its zero default when no size or template
        // matched.
        this.splashView.descView.setMaxWidth(this.splashView.maxDescWidth);
        this.splashView.descView.setTextColor(splashView.descColor);
        this.splashView.descView.setTextSize(24);
        this.splashView.descView.setGravity(Gravity.LEFT);
        this.splashView.descView.setEllipsize(TextUtils.TruncateAt.END);
        this.splashView.descView.setText(title);
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(-2, -2);
        layoutParams2.topMargin = this.splashView.descTop;
        layoutParams2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        this.splashView.descView.setLayoutParams(layoutParams2);

        this.splashView.imageView = new ImageView(AppUtils.getContext());
        if (imageUrl.startsWith("file://")) {
            Bitmap decodeBitmap = new BitmapDecoder().decodeFile(new File(URI.create(imageUrl)).getAbsolutePath(), 0, 0);
            this.splashView.imageView.setImageBitmap(decodeBitmap);
        } else {
            this.splashView.imageLoader.display(imageUrl, this.splashView.imageView);
        }

        this.splashView.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Only the image uses absolute left and top offsets; the text views are centered
        // horizontally and placed by top margin alone.
        RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(splashView.imageWidth, splashView.imageHeight);
        layoutParams3.topMargin = this.splashView.imageTop;
        layoutParams3.leftMargin = this.splashView.imageLeft;
        this.splashView.imageView.setLayoutParams(layoutParams3);

        this.splashView.buttonView = new TextView(AppUtils.getContext());
        this.splashView.buttonView.setMaxEms(4);
        this.splashView.buttonView.setMaxLines(1);
        this.splashView.buttonView.setTextColor(splashView.buttonColor);
        this.splashView.buttonView.setTextSize(26);
        this.splashView.buttonView.setGravity(Gravity.CENTER);
        // Button text is shortened by TextTruncator before it is shown.
        this.splashView.buttonView.setText(TextTruncator.truncateName(buttonText));
        RelativeLayout.LayoutParams layoutParams4 = new RelativeLayout.LayoutParams(-2, -2);
        layoutParams4.topMargin = this.splashView.buttonTop;
        layoutParams4.addRule(RelativeLayout.CENTER_HORIZONTAL);
        this.splashView.buttonView.setLayoutParams(layoutParams4);

        this.splashView.bottomImageView = new ImageView(AppUtils.getContext());
        this.splashView.bottomImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // 1080 design pixels scaled to match rootLayout's height, for example 1620 at scale 1.5.
        RelativeLayout.LayoutParams layoutParams5 = new RelativeLayout.LayoutParams(-1, (int) (1080 * splashView.scale));
        this.splashView.bottomImageView.setLayoutParams(layoutParams5);
        this.splashView.imageLoader.display(this.splashView.bottomImageUrl, this.splashView.bottomImageView);

        // Add order sets drawing order: the content image goes first, the background image added
        // next draws over it, and the text, skip view and ad label draw above both.
        this.splashView.rootLayout.addView(this.splashView.imageView);
        this.splashView.rootLayout.addView(this.splashView.bottomImageView);
        this.splashView.rootLayout.addView(this.splashView.titleView);
        this.splashView.rootLayout.addView(this.splashView.descView);
        this.splashView.rootLayout.addView(this.splashView.buttonView);
        this.splashView.rootLayout.addView(this.splashView.overlayView);
        this.splashView.rootLayout.setBackgroundColor(Color.parseColor("#B2E2FC"));

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, (int) (1080 * splashView.scale));
        this.splashView.rootLayout.setLayoutParams(lp);
        this.splashView.contentLayout.addView(this.splashView.rootLayout);
        // The optional listener receives rootLayout only after it is attached.
        if (null != this.splashView.showListener) {
            this.splashView.showListener.onClicked(this.splashView.rootLayout);
        }

        // The app info strip takes the space below the fixed-height rootLayout in the vertical
        // contentLayout.
        this.splashView.infoView = new AppInfoView(AppUtils.getContext(), this.title, this.subtitle, false);
        this.splashView.contentLayout.addView(this.splashView.infoView);

        String text = jsonObject.optString("ext_text");

        TextView textView = new TextView(AppUtils.getContext());
        // The ad label shows a fixed prefix alone, or the prefix joined with ext_text when
        // ext_text is present.
        textView.setText(TextUtils.isEmpty(text) ? "广告" : ("广告-" + text));
        textView.setTextColor(Color.parseColor("#FFFFFF"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        textView.setMaxLines(1);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setPadding(10, 5, 10, 5);
        RelativeLayout.LayoutParams layoutParams6 = new RelativeLayout.LayoutParams(-2, -2);
        layoutParams6.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams6.setMargins(10, 10, 10, 10);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.parseColor("#B1858585"));
        gradientDrawable.setCornerRadius(5);
        textView.setBackgroundDrawable(gradientDrawable);
        this.splashView.rootLayout.addView(textView, layoutParams6);

        // Registered only now, so pause handling finds overlayView already set.
        splashView.lifecycleView.register();

        this.splashView.listener.onAdShow();

        // The template is set on the adapter before onAdShowed is called.
        this.splashView.ad.mNativeAdapter.setSplashTemplate(this.splashView.template);
        this.splashView.ad.mNativeAdapter.onAdShowed(this.splashView.contentLayout, false, 0);
    }
}
