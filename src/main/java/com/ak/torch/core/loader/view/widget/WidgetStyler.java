/*
 * Static helpers that place overlay widgets on an ad's RelativeLayout: a 20dp image at the bottom
 * right, a single-line text tag at the bottom left, and a close button at the top right inside a
 * larger clickable container. The text widgets share a translucent background from
 * createStyledBackground, which each caller then shapes with its own corner radii.
 */
package com.ak.torch.core.loader.view.widget;

import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ak.base.app.AppUtils;
import com.velraria.base.utils.DisplayUtils;

public final class WidgetStyler {

    /**
     * Truncates toward zero: 20dp at density 2.625 is 52.5, which gives 52 px.
     */
    private static int dpToPx(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, AppUtils.getContext().getResources().getDisplayMetrics());
    }

    /**
     * Installs the drawable on the view and returns it, so callers can set corner radii
     * afterwards. Text size is in sp, 12 for close and 7 otherwise, while the padding is in raw
     * pixels.
     */
    private static GradientDrawable createStyledBackground(TextView view, boolean isClose) {
        GradientDrawable g = new GradientDrawable();
        g.setStroke(0, Color.parseColor("#66333333"));
        g.setColor(Color.parseColor("#66333333"));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(g);
        } else {
            //noinspection deprecation
            view.setBackgroundDrawable(g);
        }

        view.setGravity(Gravity.CENTER);
        view.setTextSize(isClose ? 12 : 7);
        view.setTextColor(Color.parseColor(isClose ? "#fdfeff" : "#B5FFFFFF"));
        view.setPadding(15, 2, 15, 2);

        return g;
    }

    public static ImageView addCornerImage(RelativeLayout layout, ImageView img) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(dpToPx(20), dpToPx(20));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // These margins are raw pixels, not dp, so they shrink visually on denser screens.
        layoutParams.rightMargin = 20;
        layoutParams.bottomMargin = 20;
        layout.addView(img, layoutParams);

        return img;
    }


    public static TextView addCornerText(RelativeLayout layout, TextView view) {
        GradientDrawable g = createStyledBackground(view, false);
        view.setSingleLine(true);
        // This runs after createStyledBackground set CENTER, so that order leaves the tag
        // left-aligned.
        view.setGravity(Gravity.LEFT);
        view.setEllipsize(TextUtils.TruncateAt.END);
        // Radii come in x,y pairs for top-left, top-right, bottom-right and bottom-left, so only
        // the top-right corner is rounded.
        g.setCornerRadii(new float[]{0, 0, dpToPx(6), dpToPx(6), 0, 0, 0, 0});


        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layout.addView(view, layoutParams);

        return view;
    }


    public static TextView addCloseButton(RelativeLayout layout, TextView btn, boolean simple) {
        int size = dpToPx(simple ? 18 : 50);
        int padding = dpToPx(simple ? 4 : 8);
        int extra = dpToPx(18);


        // Portrait divides the short side by 720 and landscape by 1080; a 1080-pixel short side
        // gives 21 in portrait and 14 in landscape.
        double scale = DisplayUtils.getOrientation() == Configuration.ORIENTATION_PORTRAIT
                ? DisplayUtils.getShortSide() / 720.0 * 14
                : DisplayUtils.getShortSide() / 1080.0 * 14;
        // the clickable container grows by the larger of the padding and the screen-scaled value on each side
        double outer = Math.max(padding, scale) * 2.0;

        // At density 3 with simple set, size is 54, padding 12 and scale 21, so outer is 42 and
        // the container is 96 by 96.
        double containerWidth = size + outer;
        double containerHeight = extra + outer;

        RelativeLayout container = new RelativeLayout(AppUtils.getContext());
        RelativeLayout.LayoutParams containerLayoutParams = new RelativeLayout.LayoutParams((int) containerWidth, (int) containerHeight);
        containerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        containerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layout.addView(container, containerLayoutParams);

        // Taps anywhere in the container are forwarded to the button, so only the button's own
        // listener needs setting.
        container.setOnClickListener(new ClickDelegate(btn));


        GradientDrawable g = createStyledBackground(btn, true);
        g.setCornerRadius(dpToPx(9));

        RelativeLayout.LayoutParams buttonLayoutParams = new RelativeLayout.LayoutParams(size, extra);
        buttonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        buttonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // The button sits one padding in from the container's top-right corner, whatever the scale
        // value is.
        buttonLayoutParams.setMargins(padding, padding, padding, padding);
        container.addView(btn, buttonLayoutParams);

        return btn;
    }


}
