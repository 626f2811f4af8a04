/*
 * Creates a single-line white title chip on a grey rounded background, with its width capped so
 * that it and the given VoiceToggleView fit within the screen width. The cap is computed once, in
 * the constructor, from the toggle's natural width. The toggle must therefore already be built
 * with its text when this runs.
 */
package com.ak.torch.plak.bitmap;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velraria.base.utils.ImageUtils;

@SuppressLint("AppCompatCustomView")
public final class TitleLabel extends TextView
{
	public TitleLabel(Context context, VoiceToggleView voiceToggleView)
	{
		super(context);
		setTextSize(11);
		setTextColor(Color.WHITE);
		setPadding(ImageUtils.dpToPx(5), ImageUtils.dpToPx(3), ImageUtils.dpToPx(5), ImageUtils.dpToPx(3));
		setGravity(Gravity.LEFT);
		// Single line with an end ellipsis, so an overlong title is cut short instead of wrapped.
		setSingleLine();
		setEllipsize(TextUtils.TruncateAt.END);
		int width = context.getResources().getDisplayMetrics().widthPixels;
		// UNSPECIFIED specs let the toggle report its natural size without any limit from a
		// parent.
		voiceToggleView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		// For example, with a 1080 px wide screen, a toggle measured at 300 px and 30 dp coming
		// out as 90 px, the title is capped at 1080 - (300 + 90) = 690 px.
		setMaxWidth(width - (voiceToggleView.getMeasuredWidth() + ImageUtils.dpToPx(30)));
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.setMargins(ImageUtils.dpToPx(8), ImageUtils.dpToPx(8), ImageUtils.dpToPx(8), ImageUtils.dpToPx(8));
		setLayoutParams(params);
		GradientDrawable background = new GradientDrawable();
		background.setColor(Color.parseColor("#66818181"));
		background.setCornerRadius(10);
		setBackgroundDrawable(background);
	}
}
