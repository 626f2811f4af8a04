/*
 * Builds and shows a centered dialog holding one native interstitial ad: a full-size image, a
 * close button, a label and a corner image. The constructor sizes the dialog from the ad's w and h
 * JSON values, shows it, registers itself as the image loader's callback and posts
 * AdContentUpdater to load the image. onImageLoaded reports the impression. Clicks, the close
 * button and the back key lead to onAdClicked and close, which notify the ad's adapter and the app
 * listener.
 */
package com.ak.torch.core.loader.view.interstitial;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ak.base.app.AppUtils;
import com.ak.base.image.ImageLoader;
import com.ak.base.log.Logger;
import com.ak.torch.base.config.PathManager;
import com.ak.torch.base.listener.TorchAdViewLoaderListener;
import com.ak.torch.base.model.AdContent;
import com.ak.torch.core.ad.TorchNativeAd;
import com.ak.torch.core.loader.view.widget.CloseTextView;
import com.ak.torch.core.loader.view.widget.GestureLayout;
import com.ak.torch.core.loader.view.widget.WidgetStyler;

public final class InterstitialAdView
        extends GestureLayout implements View.OnKeyListener, ImageLoader.ImageCallback {

    private Activity activity;
    private TorchNativeAd nativeAd;
    private CloseTextView adContainer;
    private ImageView adImageView;
    private TorchAdViewLoaderListener listener;
    AdContent adInfo;
    private Dialog dialog;
    /**
     * Filled by AdTouchListener and passed to the adapter on click; both stay null until the image
     * is touched.
     */
    Point downPoint;
    Point upPoint;
    ImageView imageView;
    TextView infoTextView;
    ImageLoader imageLoader;

    public InterstitialAdView(Activity activity, TorchNativeAd nativeAd,
                              TorchAdViewLoaderListener listener) {
        super(activity);
        this.activity = activity;
        this.nativeAd = nativeAd;
        this.listener = listener;
        this.adImageView = new ImageView(this.activity);
        this.adInfo = new AdContent(this.nativeAd.getContent());

        // Focusable in touch mode, with focus taken before children, so the layout itself receives
        // the key events that onKey handles.
        setDescendantFocusability(FOCUS_BEFORE_DESCENDANTS);
        setFocusableInTouchMode(true);
        setOnKeyListener(this);

        this.imageView = new ImageView(this.activity);
        this.addView(imageView, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        this.adContainer = new CloseTextView(this.activity);
        this.infoTextView = new TextView(this.activity);
        WidgetStyler.addCloseButton(this, adContainer, false);
        WidgetStyler.addCornerText(this, infoTextView);
        WidgetStyler.addCornerImage(this, adImageView);

        adContainer.setOnClickListener(new CloseClickListener(this));
        imageLoader = ImageLoader.getInstance(PathManager.getRootDir());
        String imgUrl = adInfo.getContentImg();
        DisplayMetrics displayMetrics = AppUtils.getContext().getResources().getDisplayMetrics();
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;
        int adWidth = adInfo.getJson(true).optInt("w");
        int adHeight = adInfo.getJson(true).optInt("h");
        int[] imgSize;
        // optInt gives 0 for a missing value, so an ad lacking either dimension gets no size, no
        // dialog and no image load, only a debug log.
        if (adWidth != 0 && adHeight != 0) {
            // fit the image to the shorter screen side: at most 80% of it and at most twice the original size
            double scale = 2.0;
            int width;
            int height;
            if (screenWidth < screenHeight) {
                double original = adWidth;
                if (adWidth != 0) {
                    scale = Math.min(screenWidth / original, 2.0);
                }
                width = (int) Math.min(original * scale, screenWidth * 0.8F);
                // On a portrait 1080x1920 screen, a 600x400 ad gets scale min(1.8, 2) = 1.8, width
                // min(1080, 864) = 864, and height 400*864/600 = 576.
                height = adHeight * width / adWidth;
            } else {
                double original = adHeight;
                if (adHeight != 0) {
                    scale = Math.min(screenHeight / original, 2.0);
                }
                // On a landscape 1920x1080 screen, the same 600x400 ad gets scale min(2.7, 2) = 2,
                // height min(800, 864) = 800, and width 600*800/400 = 1200.
                height = (int) Math.min(original * scale, screenHeight * 0.8F);
                width = adWidth * height / adHeight;
            }
            imgSize = new int[]{width, height};
        } else {
            imgSize = null;
        }
        if (imgSize == null) {
            Logger.debug("TORCH 插屏渲染过程出现异常,无宽高");
        } else {

            this.showDialog(this.activity, imgSize[0], imgSize[1]);

            imageLoader.setCallback(this);
            AppUtils.post(new AdContentUpdater(this, imgUrl, imgSize));

        }

    }

    /**
     * The constructor does not call this; until a caller does, the image reacts to no touch or
     * click, so no click is reported.
     */
    public final void interstitialViewBindListener() {
        imageView.setOnTouchListener(new AdTouchListener(this));
        imageView.setOnClickListener(new AdClickListener(this));
    }

    public final void setAdImage(Bitmap bitmap) {
        if (bitmap != null && adImageView != null) {
            this.adImageView.setImageBitmap(bitmap);
        }
    }

    private void showDialog(Activity activity, int width, int height) {
        if (activity != null && !activity.isFinishing()) {
            dialog = new Dialog(activity, android.R.style.Theme_Translucent);
            dialog.setCanceledOnTouchOutside(false);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The view must have no parent before it becomes the dialog's content, so any current
            // parent is emptied first.
            ViewGroup parent = (ViewGroup) InterstitialAdView.this.getParent();
            if (parent != null) {
                parent.removeAllViewsInLayout();
            }
            FrameLayout.LayoutParams attrs = new FrameLayout.LayoutParams(width, height);
            attrs.gravity = Gravity.CENTER;
            Logger.debug("Interstitial size:" + attrs.width + " " + attrs.height);
            dialog.setContentView(InterstitialAdView.this, attrs);
            dialog.show();
        }
    }

    @Override
    public final void onImageLoaded(String url) {
        // Only the content image counts as the impression; an exception inside the adapter or the
        // listener is logged instead of thrown.
        if (url.equals(adInfo.getContentImg())) {
            try {
                nativeAd.mNativeAdapter.onAdShowed(imageView, false, 0);
                listener.onAdShow();
            } catch (Throwable e) {
                Logger.debug("插屏渲染过程出现异常" + e);
            }
        }
        // The callback is cleared after the first load result for any URL, so later loads through
        // this loader no longer reach this view.
        imageLoader.setCallback(null);
    }

    /**
     * Nulling the ad means the adapter hears onAdClosed once, while the listener's onAdClose fires
     * on every call; the dialog is dismissed only while it is showing.
     */
    public final void close() {
        if (nativeAd != null && nativeAd.mNativeAdapter != null) {
            nativeAd.mNativeAdapter.onAdClosed(0);
            nativeAd = null;
        }
        if (listener != null) {
            listener.onAdClose();
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Passes the click source and the touch points to the adapter, unless close has already
     * dropped the ad, then tells the listener.
     */
    public final void onAdClicked(View view) {
        if (null != nativeAd && nativeAd.mNativeAdapter != null) {
            nativeAd.mNativeAdapter.setClickTkFrom(0);
            nativeAd.mNativeAdapter.onAdClick(activity, view, downPoint, upPoint);
        }
        if (listener != null) {
            listener.onAdClick();
        }
    }

    /**
     * Set on back-key down so that only a full press within this view closes it; an up without a
     * matching down is ignored.
     */
    private boolean keyDown = false;

    @Override
    public final boolean onKey(View paramView, int paramInt, KeyEvent paramKeyEvent) {

        if (paramKeyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (paramKeyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                keyDown = true;
            } else if (paramKeyEvent.getAction() == KeyEvent.ACTION_UP && keyDown) {
                keyDown = false;
                close();
            }
        }
        return true;
    }
}
