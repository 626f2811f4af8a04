/*
 * Builds a white panel that shows the host app's icon next to its name, with an optional ad
 * caption under the name, all centred. Every widget is created in the constructor from the
 * application context. The flag chooses between a 100dp strip along the bottom and a panel that
 * fills its parent. If the icon lookup throws NameNotFoundException, construction stops there, and
 * the panel keeps only its background and id.
 */
package com.ak.torch.core.loader.view.splash;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ak.base.app.AppUtils;
import com.velraria.base.utils.ImageUtils;
import com.velraria.base.utils.PackageUtils;

/**
 *@Description:默认显示的应用信息View
 */
public final class AppInfoView extends RelativeLayout {
    public AppInfoView(Context context, String arppName, String adInfo, boolean flag) {
        super(context);
        try {
            setBackgroundColor(Color.parseColor("#ffffff"));
            // The panel's hash code serves as its view id, so sibling layout rules can refer to
            // this panel by id.
            setId(this.hashCode());
            LinearLayout linearLayout = new LinearLayout(AppUtils.getContext());
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout.setGravity(Gravity.CENTER_VERTICAL);

            // Looks up the icon of the app that hosts this code, by its own package name; this is
            // the call that can throw NameNotFoundException.
            Drawable appIcon = AppUtils.getContext().getPackageManager().getApplicationIcon(AppUtils.getContext().getPackageName());

            ImageView mImageView = new ImageView(AppUtils.getContext());
            mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            mImageView.setImageDrawable(appIcon);

            // The icon is fixed at 60 by 60 dp and stretched with FIT_XY whatever its aspect
            // ratio.
            RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(ImageUtils.dpToPx(60), ImageUtils.dpToPx(60));
            linearLayout.addView(mImageView, imgParams);

            LinearLayout infoLayout = new LinearLayout(AppUtils.getContext());
            infoLayout.setOrientation(LinearLayout.VERTICAL);
            infoLayout.setGravity(Gravity.CENTER_HORIZONTAL);

            TextView mAppNametextView = new TextView(AppUtils.getContext());
            // A null or empty name falls back to the app label found from the package name.
            mAppNametextView.setText(TextUtils.isEmpty(arppName) ? PackageUtils.getAppLabel(AppUtils.getContext().getPackageName()) : arppName);
            mAppNametextView.setTextColor(Color.parseColor("#333333"));
            mAppNametextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
            mAppNametextView.setMaxLines(1);
            mAppNametextView.setEllipsize(TextUtils.TruncateAt.END);
            infoLayout.addView(mAppNametextView);

            // The caption line is added only for non-empty text, so the panel can show the name
            // alone.
            if (!TextUtils.isEmpty(adInfo)) {
                TextView mADtextView = new TextView(AppUtils.getContext());
                mADtextView.setText(adInfo);
                mADtextView.setTextColor(Color.parseColor("#A8A8A8"));
                mADtextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                mADtextView.setMaxLines(1);
                mADtextView.setEllipsize(TextUtils.TruncateAt.END);
                infoLayout.addView(mADtextView);
            }

            RelativeLayout.LayoutParams infoParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // This margin, and the side margins below, are raw pixels, not dp.
            infoParams.leftMargin = 20;
            linearLayout.addView(infoLayout, infoParams);

            RelativeLayout.LayoutParams appInfoParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            appInfoParams.addRule(CENTER_IN_PARENT);
            appInfoParams.setMargins(20, 0, 20, 0);

            addView(linearLayout, appInfoParams);

            RelativeLayout.LayoutParams layoutParams;
            // With flag set the panel is a 100dp strip; otherwise it fills its parent. In both
            // cases it aligns to the parent's bottom.
            if (flag) {
                layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, ImageUtils.dpToPx(100));
            } else {
                layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            }
            layoutParams.addRule(ALIGN_PARENT_BOTTOM);
            setLayoutParams(layoutParams);
        } catch (PackageManager.NameNotFoundException e) {
        }
    }
}
