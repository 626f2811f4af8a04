/*
 * Builds the text panel used for ads that are not 728 by 90. From the ad's JSON it reads title,
 * logo, desc and btntext, then lays out an optional logo at the left, an optional button at the
 * right and a vertical text column between them, all over a half-transparent black background.
 * Parts whose key is missing or empty are left out, and the column's placement rules are added
 * only for views that exist. loadLogo must come after construction, because it fills the logo view
 * made here.
 */
package com.ak.torch.plak.banner.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ak.base.image.ImageLoader;
import com.velraria.base.utils.ImageUtils;
import com.ak.torch.base.model.AdContent;

public final class InfoBar extends RelativeLayout {
    private AdContent data;
    private TextView titleView;
    private TextView descView;
    private TextView btnView;
    private ImageView logoView;
    private String title;
    private String logoUrl;
    private String desc;
    private String btnText;

    /**
     * height is the panel's pixel height; RenderTask passes 90/728 of the render width.
     */
    public InfoBar(Context context, AdContent data, int height) {
        super(context);
        this.data = data;
        this.title = this.data.getJson(true).optString("title");
        this.logoUrl = this.data.getJson(true).optString("logo");
        this.desc = this.data.getJson(true).optString("desc");
        this.btnText = this.data.getJson(true).optString("btntext");
        if (this.data != null) {
            this.setBackgroundColor(Color.parseColor("#7F000000"));
            LayoutParams params;
            if (!TextUtils.isEmpty(this.logoUrl)) {
                // The logo is a square 10 pixels shorter than height, for example 80 by 80 for a
                // height of 90. Rule 15 is CENTER_VERTICAL.
                height -= 10;
                params = new LayoutParams(height, height);
                params.leftMargin = ImageUtils.dpToPx(15.0F);
                params.topMargin = ImageUtils.dpToPx(15.0F);
                params.addRule(15);
                this.logoView = new ImageView(context);
                // Ids from hashCode let the text column refer to the logo and the button in its
                // layout rules.
                this.logoView.setId(this.logoView.hashCode());
                this.logoView.setLayoutParams(params);
                this.addView(this.logoView);
            }

            if (!TextUtils.isEmpty(this.btnText)) {
                // A label longer than 4 characters keeps only its first 4.
                if (this.btnText.length() > 4) {
                    this.btnText = this.btnText.substring(0, 4);
                }

                params = new LayoutParams(ImageUtils.dpToPx(65.0F), ImageUtils.dpToPx(25.0F));
                // Rules 15 and 11 centre the button vertically and pin it to the parent's right
                // edge; its fill is a solid blue rounded rectangle.
                params.addRule(15);
                params.addRule(11);
                params.rightMargin = 70;
                GradientDrawable drawable = new GradientDrawable();
                drawable.setStroke(0, Color.parseColor("#4B8DE0"));
                drawable.setColor(Color.parseColor("#4B8DE0"));
                this.btnView = new TextView(context);
                drawable.setCornerRadius((float) ImageUtils.dpToPx(2.0F));
                this.btnView.setText(this.btnText);
                this.btnView.setSingleLine();
                this.btnView.setTextSize(13.0F);
                this.btnView.setGravity(Gravity.CENTER);
                this.btnView.setId(this.btnView.hashCode());
                // -1 is 0xFFFFFFFF, opaque white.
                this.btnView.setTextColor(-1);
                this.btnView.setBackgroundDrawable(drawable);
                this.btnView.setLayoutParams(params);
                this.addView(this.btnView);
            }

            // Rule 1 (RIGHT_OF) and rule 0 (LEFT_OF) place the column between the logo and the
            // button when they exist. Without them, the column spans from the left margin to the
            // right margin.
            params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            if (this.logoView != null) {
                params.addRule(1, this.logoView.getId());
            }

            if (this.btnView != null) {
                params.addRule(0, this.btnView.getId());
            }

            params.addRule(15);
            params.leftMargin = ImageUtils.dpToPx(20.0F);
            params.rightMargin = ImageUtils.dpToPx(10.0F);
            LinearLayout textColumn = new LinearLayout(context);
            // Orientation 1 is vertical, so the description stacks under the title.
            textColumn.setOrientation(1);
            textColumn.setLayoutParams(params);
            LayoutParams textParams;
            if (!TextUtils.isEmpty(this.title)) {
                textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                this.titleView = new TextView(context);
                this.titleView.setText(this.title);
                this.titleView.setId(this.titleView.hashCode());
                this.titleView.setTextSize(15.0F);
                this.titleView.setTextColor(-1);
                this.titleView.setSingleLine();
                // Title and description stay on one line and are cut with an ellipsis at the end.
                this.titleView.setEllipsize(TextUtils.TruncateAt.END);
                this.titleView.setLayoutParams(textParams);
                textColumn.addView(this.titleView);
            }

            if (!TextUtils.isEmpty(this.desc)) {
                textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                if (this.titleView != null) {
                    textParams.addRule(3, this.titleView.getId());
                }

                this.descView = new TextView(context);
                this.descView.setText(this.desc);
                this.descView.setTextColor(-1);
                this.descView.setTextSize(13.0F);
                this.descView.setSingleLine();
                this.descView.setEllipsize(TextUtils.TruncateAt.END);
                this.descView.setLayoutParams(textParams);
                textColumn.addView(this.descView);
            }

            this.addView(textColumn);
        }
    }

    /**
     * logoView exists exactly when logoUrl is non-empty, so the view handed to the loader is never
     * null here.
     */
    public final void loadLogo(ImageLoader loader) {
        if (!TextUtils.isEmpty(this.logoUrl)) {
            loader.load(this.logoUrl, this.logoView);
        }
    }
}
