/*
 * Builds a bottom-docked, semi-transparent black ad card from an icon URL, title, description and
 * action text, and arranges these pieces in one of two layouts. The constructor creates each child
 * and gives it an id from its hashCode so that RelativeLayout rules can point at it, then wires
 * the rules through those ids. isLandscape picks the arrangement from the orientation value passed
 * in. With orientation 0 or 11, the action button sits at the right and the text fills the gap
 * between the icon and the button. Otherwise the button drops below the icon and the text runs to
 * the right of the icon.
 */
package com.ak.torch.plak.bitmap;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ak.base.image.ImageLoader;
import com.velraria.base.utils.ImageUtils;
import com.ak.torch.base.config.PathManager;

public final class AdCardView extends RelativeLayout
{
	private ImageView icon;
	private Button actionButton;
	private TextView titleView;
	private TextView descView;
	private int orientation;

	public AdCardView(Context context, int orientation, String logo, String title, String desc, String actionDesc)
	{
		super(context);
		this.orientation = orientation;
		this.icon = new ImageView(getContext());
		// The id must be set here, before the title and description rules read it through getId.
		icon.setId(icon.hashCode());
		icon.setScaleType(ImageView.ScaleType.FIT_XY);
		icon.setLayoutParams(new RelativeLayout.LayoutParams(ImageUtils.dpToPx(60), ImageUtils.dpToPx(60)));
		// The image is fetched into a 60 dp square, which matches the layout params set just
		// above.
		ImageLoader.with(PathManager.getRootDir()).load(logo, icon, ImageUtils.dpToPx(60), ImageUtils.dpToPx(60));
		addView(icon);
		setPadding(ImageUtils.dpToPx(15), ImageUtils.dpToPx(15), ImageUtils.dpToPx(15), ImageUtils.dpToPx(15));
		setBackgroundColor(Color.parseColor("#B2000000"));

		this.actionButton = new Button(getContext());
		actionButton.setText(actionDesc);
		actionButton.setBackgroundDrawable(BitmapAssets.buttonBackground);
		// Not clickable, so the button itself does not consume taps.
		actionButton.setClickable(false);
		actionButton.setId(actionButton.hashCode());
		RelativeLayout.LayoutParams actionParams = new RelativeLayout.LayoutParams(ImageUtils.dpToPx(240), ImageUtils.dpToPx(50));
		actionButton.setTextColor(Color.WHITE);
		actionButton.setTextSize(22);
		// isLandscape reads the orientation field, so the field has to be assigned in the
		// constructor before this first check.
		if (isLandscape())
		{
			actionParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			actionParams.addRule(RelativeLayout.CENTER_VERTICAL);
		} else
		{
			actionParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			// Stacked layout: this leaves a 30 dp gap under the icon and 15 dp above the card's
			// bottom padding.
			actionParams.setMargins(0, ImageUtils.dpToPx(30), 0, ImageUtils.dpToPx(15));
			actionParams.addRule(RelativeLayout.BELOW, icon.getId());
		}
		actionButton.setLayoutParams(actionParams);
		addView(actionButton);

		// The button is built before the title because the landscape rules for the title and
		// description need its id for LEFT_OF.
		this.titleView = new TextView(getContext());
		titleView.setText(title);
		titleView.setTextColor(Color.WHITE);
		titleView.setTextSize(22);
		titleView.setMaxLines(1);
		titleView.setEllipsize(TextUtils.TruncateAt.END);
		titleView.setId(titleView.hashCode());
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		titleParams.addRule(RelativeLayout.RIGHT_OF, icon.getId());
		if (isLandscape())
		{
			titleParams.addRule(RelativeLayout.LEFT_OF, actionButton.getId());
		}
		titleParams.setMargins(ImageUtils.dpToPx(8), 0, ImageUtils.dpToPx(8), 0);
		titleView.setLayoutParams(titleParams);
		addView(titleView);

		this.descView = new TextView(getContext());
		descView.setText(desc);
		descView.setTextColor(Color.WHITE);
		descView.setTextSize(15);
		descView.setMaxLines(2);
		descView.setEllipsize(TextUtils.TruncateAt.END);
		RelativeLayout.LayoutParams descParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		descParams.addRule(RelativeLayout.RIGHT_OF, icon.getId());
		// Places the description under the title, so the title's id has to be assigned before this
		// rule is added.
		descParams.addRule(RelativeLayout.BELOW, titleView.getId());
		if (isLandscape())
		{
			descParams.addRule(RelativeLayout.LEFT_OF, actionButton.getId());
		}
		descParams.setMargins(ImageUtils.dpToPx(8), ImageUtils.dpToPx(2), ImageUtils.dpToPx(8), 0);
		descView.setLayoutParams(descParams);
		addView(descView);

		// The card fills the parent's width and is pinned to the bottom; ALIGN_PARENT_BOTTOM only
		// takes effect when the parent is a RelativeLayout.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		this.setLayoutParams(params);
	}

	private boolean isLandscape()
	{
		// Only the values 0 and 11 count as landscape; any other value, including an unrecognised
		// one, gives the stacked layout.
		return orientation == 0 || orientation == 11;
	}
}
