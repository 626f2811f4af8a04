/*
 * Builds a rounded, semi-transparent black close button: a 15 dp icon inside 8 dp of padding,
 * placed 15 dp in from the parent's top-left corner. It starts out GONE, so nothing shows until a
 * caller changes its visibility.
 */
package com.ak.torch.plak.bitmap;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velraria.base.utils.ImageUtils;

public final class CloseButtonView extends RelativeLayout
{
	public CloseButtonView(Context context)
	{
		super(context);
		ImageView icon = new ImageView(getContext());
		icon.setScaleType(ImageView.ScaleType.FIT_XY);
		icon.setLayoutParams(new RelativeLayout.LayoutParams(ImageUtils.dpToPx(15), ImageUtils.dpToPx(15)));
		icon.setImageDrawable(BitmapAssets.closeIcon);
		addView(icon);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.addRule(ALIGN_PARENT_LEFT);
		params.addRule(ALIGN_PARENT_TOP);
		params.setMargins(ImageUtils.dpToPx(15), ImageUtils.dpToPx(15), 0, 0);
		setLayoutParams(params);
		// The padding plus the icon gives 8 + 15 + 8 = 31 dp across in each direction.
		setPadding(ImageUtils.dpToPx(8), ImageUtils.dpToPx(8), ImageUtils.dpToPx(8), ImageUtils.dpToPx(8));
		GradientDrawable background = new GradientDrawable();
		background.setColor(Color.parseColor("#B2000000"));
		background.setCornerRadius(100);
		setBackgroundDrawable(background);
		setVisibility(GONE);
	}
}
