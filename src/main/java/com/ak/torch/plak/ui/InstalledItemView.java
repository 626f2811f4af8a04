/*
 * Builds a vertical, centred grid cell in code: a 60dp square icon, a 70dp-wide single-line name
 * that ends in an ellipsis, and a 48 by 24dp outlined download label. bindAd fills these from the
 * ad's content and app JSON and loads the icon through the given ImageLoader. It also gives each
 * of the three views its own ItemTouchListener.
 */
package com.ak.torch.plak.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ak.base.image.ImageLoader;
import com.velraria.base.utils.ViewIdGenerator;
import com.velraria.base.utils.ImageUtils;
import com.ak.torch.core.ad.TorchNativeAd;

import org.json.JSONObject;

/**
 * 可安装的视图，展示图标，名称，下载按钮
 */
public final class InstalledItemView extends LinearLayout {

    @SuppressWarnings("WeakerAccess")
    public ImageView icon;
    @SuppressWarnings("WeakerAccess")
    public TextView name;
    @SuppressWarnings("WeakerAccess")
    public TextView downloadButton;

    /**
     * Package-private and readable through the getters; neither the constructor nor bindAd assigns
     * them, so they stay null unless other code sets them.
     */
    Point iconPoint;
    Point namePoint;

    public Point getIconPoint() {
        return iconPoint;
    }

    public Point getNamePoint() {
        return namePoint;
    }

    public InstalledItemView(Context context) {
        super(context);
        setPadding(ImageUtils.dpToPx(8), ImageUtils.dpToPx(10), ImageUtils.dpToPx(8), 0);

        icon = new ImageView(getContext());
        // Each child gets a generated id and a fixed tag, so code that holds the item can find a
        // child by either one.
        icon.setId(ViewIdGenerator.nextId());
        icon.setTag("item_icon");
        icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ImageUtils.dpToPx(60), ImageUtils.dpToPx(60));
        addView(icon, params);

        name = new TextView(getContext());
        name.setId(ViewIdGenerator.nextId());
        name.setTag("item_name");
        name.setTextColor(Color.rgb(0x2A, 0x2A, 0x2A));
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        name.setPadding(0, ImageUtils.dpToPx(4), 0, ImageUtils.dpToPx(4));
        name.setSingleLine();
        name.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        name.setEllipsize(TextUtils.TruncateAt.END);
        params = new LinearLayout.LayoutParams(ImageUtils.dpToPx(70), ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(name, params);

        downloadButton = new TextView(getContext());
        downloadButton.setId(ViewIdGenerator.nextId());
        downloadButton.setTag("item_dlbtn");
        downloadButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        downloadButton.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        downloadButton.setTextColor(Color.rgb(0x6A, 0xB9, 0xF6));
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(ImageUtils.dpToPx(5));
        // The stroke width is 1 pixel and is not converted from dp, while the corner radius is
        // 5dp.
        gradientDrawable.setStroke(1, Color.rgb(0x6A, 0xB9, 0xF6));
        downloadButton.setBackgroundDrawable(gradientDrawable);
        params = new LinearLayout.LayoutParams(ImageUtils.dpToPx(48), ImageUtils.dpToPx(24));
        addView(downloadButton, params);

        // Orientation and gravity are applied at layout time, so setting them after the children
        // are added still arranges them vertically.
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
    }

    private View.OnTouchListener createTouchListener() {
        // A new listener is created on each call, so the icon, name and button never share one
        // instance.
        return new ItemTouchListener(this);
    }

    public void bindAd(TorchNativeAd ad, ImageLoader imageLoader) {
        JSONObject jsonObject = ad.getContent();
        // optString yields "" for a missing logo, and that empty value is passed to the loader
        // unchanged.
        String iconUrl = jsonObject.optString("logo");
        String appName = ad.getAPPInfo().optString("app_name");
        // optString returns "" when app_name is absent, which triggers the fallback to the content
        // title.
        if (TextUtils.isEmpty(appName)) {
            appName = jsonObject.optString("title");
        }
        name.setText(appName);
        downloadButton.setText("下载");
        imageLoader.load(iconUrl, icon);
        icon.setOnTouchListener(createTouchListener());
        name.setOnTouchListener(createTouchListener());
        downloadButton.setOnTouchListener(createTouchListener());
    }
}
