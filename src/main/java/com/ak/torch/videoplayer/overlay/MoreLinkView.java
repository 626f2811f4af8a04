/*
 * A rounded "查看更多" (see more) button centred horizontally under the TertiaryIconLayout with a 10
 * dp gap above. The icon comes from the ComponentHolder, so it must be registered first; without
 * it, the BELOW rule is skipped and the button sits at the top of its parent. Clicks and touches
 * go to the PlayerViewListener.
 */
package com.ak.torch.videoplayer.overlay;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calteno.videoplayer.PlayerViewListener;
import com.ak.torch.videoplayer.bean.ComponentHolder;
import com.ak.torch.videoplayer.display.DisplayHelper;

public final class MoreLinkView extends TextView implements Activatable {
    private boolean active = false;

    public MoreLinkView(final ComponentHolder manager, final PlayerViewListener playerViewListener, final Context context) {
        super(context);

        final RelativeLayout.LayoutParams moreParams = DisplayHelper.wrapParams();
        final TertiaryIconLayout tertiaryIconLayout = manager.getTertiaryIconLayout();
        if (null != tertiaryIconLayout) {
            moreParams.addRule(RelativeLayout.BELOW, tertiaryIconLayout.getId());
        }

        moreParams.setMargins(0, DisplayHelper.dpToPx(10), 0, 0);
        moreParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        setLayoutParams(moreParams);
        setPadding(15, 10, 15, 10);
        setText("查看更多");
        setTextSize(14);
        setTextColor(Color.WHITE);
        final GradientDrawable backgroundDrawable = new GradientDrawable();
        // #99373737 is ARGB: alpha 0x99 (153 of 255, about 60% opaque) over a dark grey; the
        // padding and radius are raw pixels.
        backgroundDrawable.setColor(Color.parseColor("#99373737"));
        backgroundDrawable.setCornerRadius(10);
        setBackgroundDrawable(backgroundDrawable);
        setOnClickListener(playerViewListener);
        setOnTouchListener(playerViewListener);
    }

    @Override
    public final void setActive(final boolean b) {
        active = b;
    }

    @Override
    public final boolean isActive() {
        return active;
    }
}
