/*
 * Abstract base for native ad views that turns an ad's JSON content into fields for a subclass
 * layout and reports the ad's lifecycle. parseContent fills the image, text and size fields, then
 * calls setupLayout when the subclass says its layout is ready. Attaching to a window reports a
 * show to the ad and posts onAdShow; detaching reports a close unless one was already reported.
 * Clicks on views passed to bindTouchAndClick record touch points and go through the click
 * handler. release drops the ad and the listener, so callbacks still queued find a null listener
 * and do nothing.
 */
package com.ak.torch.core.loader.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ak.base.app.AppUtils;
import com.velraria.base.utils.DisplayUtils;
import com.ak.torch.base.listener.TorchAdViewLoaderListener;
import com.ak.torch.core.ad.TorchNativeAd;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class NativeAdView extends FrameLayout {

    protected FrameLayout adContainer;
    public TorchNativeAd nativeAd;
    public TorchAdViewLoaderListener adListener;

    protected boolean attached = false;
    /**
     * Once set, onDetachedFromWindow skips reporting, so detaching after reportClose sends no
     * second close; nothing resets it.
     */
    private boolean closeReported = false;
    protected boolean destroyed = false;

    protected String imageUrl;
    protected ArrayList<String> imageUrls;
    protected String title;
    protected String description;
    /**
     * Only set by parseContent, so createLabelView shows no text before that runs.
     */
    private String adLabel;
    protected SizePair adSize;

    /**
     * Field initializers run after super(context) returns, so getContext() already yields the
     * constructor's context here.
     */
    private OrientationEventListener orientationListener = new AdOrientationListener(this, this.getContext());
    /**
     * Set by TouchPointListener on down and up, and null until the first touch; AdClickListener
     * hands both points to the ad on each click.
     */
    public Point downPoint;
    public Point upPoint;
    protected View.OnClickListener clickListener = new AdViewClickListener(this);
    /**
     * Default returned by getClickListener; a subclass overriding that method changes what
     * bindTouchAndClick installs.
     */
    private View.OnClickListener clickHandler = new AdClickListener(this);

    protected NativeAdView(Context context, TorchNativeAd nativeAd, TorchAdViewLoaderListener torchAdViewLoaderListener) {
        super(context);
        this.nativeAd = nativeAd;
        this.adListener = torchAdViewLoaderListener;
    }

    /**
     * Returns one URL when "contentimg" is non-empty. Otherwise it takes the first three "imgs"
     * entries, dropping repeats: urls a, a, b give [a, b]. Fewer than three entries, or any
     * missing key, yields an empty list.
     */
    public static ArrayList<String> parseImageUrls(TorchNativeAd nativeAd) {
        JSONObject obj = nativeAd.getContent();
        ArrayList<String> imgUrls = new ArrayList<String>();
        try {
            String contentImg = obj.getString("contentimg");
            if (TextUtils.isEmpty(contentImg)) {
                try {
                    JSONArray imgs = obj.getJSONArray("imgs");
                    if (imgs.length() < 3) {
                        return imgUrls;
                    }
                    for (int i = 0; i < 3; i++) {
                        String url = imgs.getJSONObject(i).getString("url");
                        if (imgUrls.contains(url)) {
                            continue;
                        }
                        imgUrls.add(url);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    return imgUrls;
                }
            } else {
                imgUrls.add(contentImg);
            }
            return imgUrls;
        } catch (JSONException e) {
            e.printStackTrace();
            return imgUrls;
        }
    }

    /**
     * Eleven density-scaled pixels, truncated; at density 2.0 this is 22.
     */
    protected static int getRadiusPx() {
        return (int) (DisplayUtils.getDensityScale() * 11.0);
    }

    /**
     * The touch listener returns false, so the click listener still fires after the points are
     * recorded.
     */
    protected final void bindTouchAndClick(View v) {
        v.setOnTouchListener(new TouchPointListener(this));
        v.setOnClickListener(getClickListener());
    }

    protected abstract boolean isOrientationIgnored();

    /**
     * Returns true only when every required key parses and the subclass layout is ready. A missing
     * title, desc or ext_text, or a bad image block, returns false before setupLayout runs.
     */
    protected final boolean parseContent() {
        JSONObject jsonObject = nativeAd.getContent();
        try {
            imageUrl = jsonObject.getString("contentimg");
            title = jsonObject.getString("title");
            description = jsonObject.getString("desc");
            adLabel = jsonObject.getString("ext_text") + "-推广";
            if (!TextUtils.isEmpty(imageUrl)) {
                int imgW = jsonObject.getInt("w");
                int imgH = jsonObject.getInt("h");
                // A single image reported as 324 by 210 is rejected; that is the same size the
                // three-image branch assigns.
                if (imgW == 324 && imgH == 210) {
                    return false;
                }
                adSize = new SizePair(imgW, imgH);
            } else {
                try {
                    JSONArray imgs = nativeAd.getContent().getJSONArray("imgs");
                    if (imgs.length() < 3) {
                        return false;
                    }
                    imageUrls = new ArrayList<String>();
                    // Unlike parseImageUrls, repeated URLs are kept here, so the list always holds
                    // exactly three entries.
                    for (int i = 0; i < 3; i++) {
                        imageUrls.add(imgs.getJSONObject(i).getString("url"));
                    }
                    adSize = new SizePair(324, 210);
                } catch (JSONException e) {
                    e.printStackTrace();
                    return false;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        if (isLayoutReady()) {
            setupLayout();
            return true;
        } else {
            return false;
        }
    }

    protected abstract void onOrientationChange();

    protected View.OnClickListener getClickListener() {
        return this.clickHandler;
    }

    /**
     * Tells the ad first, then posts the listener callback, and marks the close so a later detach
     * does not repeat it.
     */
    protected final void reportClose() {
        if (nativeAd != null) {
            nativeAd.onAdClosed();
        }
        AppUtils.post(new AdCloseCallback(this));
        closeReported = true;
    }

    public final synchronized boolean isAttached() {
        return attached;
    }

    public final boolean isDestroyed() {
        return destroyed;
    }

    protected abstract boolean isLayoutReady();

    protected abstract void setupLayout();

    /**
     * Text size is eight density-scaled pixels (24 at density 3.0), over a translucent black
     * background with alpha 0x33.
     */
    protected final View createLabelView() {
        TextView label = new TextView(getContext());
        label.setTextColor(Color.WHITE);
        label.setBackgroundColor(0x33000000);
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (DisplayUtils.getDensityScale() * 8.0));
        label.setGravity(Gravity.CENTER_VERTICAL);
        label.setText(adLabel);
        label.setPadding((int) (DisplayUtils.getDensityScale() * 2.0), 0, (int) (DisplayUtils.getDensityScale() * 2.0), 0);
        return label;
    }



    /**
     * Clearing nativeAd and adListener makes any queued show, click or close callback skip its
     * listener, and makes a later click return early.
     */
    public void release() {
        destroyed = true;
        this.nativeAd = null;
        this.adListener = null;
        if (imageUrls != null) {
            this.imageUrls.clear();
            this.imageUrls = null;
        }
        destroyDrawingCache();
    }

    protected abstract void afterClick();

    /**
     * Reports the show to the ad, then posts onAdShow, and only then marks the view attached.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (nativeAd != null) {
            nativeAd.onAdShowed(this);
        }
        AppUtils.post(new AdShowCallback(this));
        if (!isOrientationIgnored()) {
            orientationListener.enable();
        }
        attached = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Uses the same condition as onAttachedToWindow, so a listener is only disabled if it was
        // enabled.
        if (!isOrientationIgnored()) {
            orientationListener.disable();
        }
        if (!closeReported) {
            reportClose();
        }
        attached = false;
    }

}
