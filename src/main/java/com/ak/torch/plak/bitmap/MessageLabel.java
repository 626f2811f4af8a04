/*
 * Shows a short white message on a rounded, semi-transparent black background that is fixed at 80
 * dp wide and anchored 15 dp from the parent's top-right corner. Text changes go through showText,
 * which hands a SetTextRunnable to AppUtils.post instead of setting the text directly.
 */
package com.ak.torch.plak.bitmap;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ak.base.app.AppUtils;
import com.velraria.base.utils.ImageUtils;

public final class MessageLabel extends TextView
{
	public MessageLabel(Context context)
	{
		super(context);
		setTextColor(Color.WHITE);
		setPadding(ImageUtils.dpToPx(15), ImageUtils.dpToPx(5), ImageUtils.dpToPx(15), ImageUtils.dpToPx(5));
		setTextSize(15);
		setGravity(Gravity.CENTER);
		// The width is fixed, so longer text wraps inside the 80 dp and the height grows with it.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ImageUtils.dpToPx(80), ViewGroup.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, ImageUtils.dpToPx(15), ImageUtils.dpToPx(15), 0);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		setLayoutParams(params);
		GradientDrawable background = new GradientDrawable();
		background.setColor(Color.parseColor("#B2000000"));
		background.setCornerRadius(50);
		setBackgroundDrawable(background);
	}

	public final void showText(String text)
	{
		// The text is applied only when the posted runnable runs, not before this call returns.
		AppUtils.post(new SetTextRunnable(this, text));
	}
}
