/*
 * Builds a small, rounded, half-transparent black label reading "广告" (advertisement) and pins it
 * to the bottom-right corner of its RelativeLayout parent with a 10 dp inset. Clicks and touches
 * go to the shared PlayerViewListener. The Activatable flag is only stored for callers and changes
 * nothing here.
 */
package com.ak.torch.videoplayer.overlay;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calteno.videoplayer.PlayerViewListener;
import com.ak.torch.videoplayer.display.DisplayHelper;

public final class AdBadge extends TextView implements Activatable {
    private boolean active = false;

    public AdBadge(final PlayerViewListener playerViewListener, final Context context) {
        super(context);

        final RelativeLayout.LayoutParams adBadgeParams = DisplayHelper.wrapParams();
        adBadgeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        adBadgeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        adBadgeParams.setMargins(0, 0, DisplayHelper.dpToPx(10), DisplayHelper.dpToPx(10));
        setLayoutParams(adBadgeParams);

        // The identity hash code serves as the view id so sibling RelativeLayout rules can anchor
        // to this badge; it only has to differ from its siblings' ids.
        setId(hashCode());
        setPadding(10, 4, 10, 4);
        setText("广告");
        setTextColor(Color.WHITE);
        setTextSize(9);

        final GradientDrawable backgroundDrawable = new GradientDrawable();
        backgroundDrawable.setCornerRadius(10);
        backgroundDrawable.setColor(Color.BLACK);
        // Alpha 128 of 255 makes the black fill about half transparent; the padding and corner
        // radius are raw pixels, not dp.
        backgroundDrawable.setAlpha(128);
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
