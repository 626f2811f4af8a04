/*
 * Builds the rounded sound toggle: a text label with a 15 dp icon at its right, anchored to the
 * parent's right edge. The icon is placed against an invisible copy of the label text rather than
 * against the label itself, and the label's wide right padding leaves room for it. updateState
 * switches the text and the icon together between the sound-on and sound-off pair, and the
 * constructor starts the toggle in the sound-on state.
 */
package com.ak.torch.plak.bitmap;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velraria.base.utils.ImageUtils;

public final class VoiceToggleView extends RelativeLayout
{

	private TextView label;
	private ImageView icon;

	public VoiceToggleView(Context context)
	{
		super(context);
		setGravity(Gravity.CENTER_VERTICAL);
		this.label = new TextView(getContext());
		label.setId(label.hashCode());
		label.setTextColor(Color.WHITE);
		// The 35 dp right padding equals the holder's 5 dp right padding plus the 15 dp icon plus
		// the icon's 15 dp right margin, so the icon lands inside the label's background.
		label.setPadding(ImageUtils.dpToPx(15), ImageUtils.dpToPx(5), ImageUtils.dpToPx(35), ImageUtils.dpToPx(5));
		label.setTextSize(15);
		label.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		label.setLayoutParams(params);
		addView(label, params);

		// 不可见的占位文本，用于定位图标
		TextView holder = new TextView(getContext());
		holder.setId(holder.hashCode());
		// This is the same text that updateState sets for the sound-off state.
		holder.setText("播放声音");
		holder.setPadding(ImageUtils.dpToPx(15), ImageUtils.dpToPx(5), ImageUtils.dpToPx(5), ImageUtils.dpToPx(5));
		holder.setTextSize(15);
		holder.setGravity(Gravity.CENTER);
		// INVISIBLE, rather than GONE, keeps the holder's width in the layout, and the icon's
		// RIGHT_OF rule depends on that width.
		holder.setVisibility(View.INVISIBLE);
		addView(holder);

		this.icon = new ImageView(getContext());
		icon.setScaleType(ImageView.ScaleType.FIT_XY);
		RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(ImageUtils.dpToPx(15), ImageUtils.dpToPx(15));
		// The label and the holder both sit at the top-left with no position rules, so this puts
		// the icon just past the holder's text.
		iconParams.addRule(RelativeLayout.RIGHT_OF, holder.getId());
		iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
		iconParams.setMargins(0, 0, ImageUtils.dpToPx(15), 0);
		icon.setLayoutParams(iconParams);
		addView(icon);
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params2.setMargins(0, 0, ImageUtils.dpToPx(8), ImageUtils.dpToPx(8));
		setLayoutParams(params2);
		GradientDrawable background = new GradientDrawable();
		background.setColor(Color.parseColor("#B2000000"));
		background.setCornerRadius(50);
		setBackgroundDrawable(background);
		// Called last because it writes to label and icon, which must already exist at this point.
		updateState(true);
	}

	public final void updateState(boolean soundOn)
	{
		// true shows the sound-on icon with its matching text; false shows the sound-off pair.
		if (soundOn)
		{
			label.setText("关闭声音");
			icon.setImageDrawable(BitmapAssets.soundOnIcon);
		} else
		{
			label.setText("播放声音");
			icon.setImageDrawable(BitmapAssets.soundOffIcon);
		}
	}
}
