/*
 * A rounded "点击重试" (tap to retry) button centred horizontally beneath the LoadFailedView with a 10
 * dp gap. It reads that view from the ComponentHolder, so the failure message must be registered
 * first; if it is missing, the BELOW rule is skipped and the button sits at the top of its parent.
 * Clicks and touches go to the PlayerViewListener.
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

public final class RetryView extends TextView implements Activatable {
    private boolean active = false;

    public RetryView(final ComponentHolder manager, final PlayerViewListener playerViewListener, final Context context) {
        super(context);

        final RelativeLayout.LayoutParams retryParams = DisplayHelper.wrapParams();
        final LoadFailedView titleBar = manager.getLoadFailedView();
        if (null != titleBar) {
            retryParams.addRule(RelativeLayout.BELOW, titleBar.getId());
        }

        retryParams.setMargins(0, DisplayHelper.dpToPx(10), 0, 0);
        retryParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        setLayoutParams(retryParams);
        setPadding(15, 10, 15, 10);
        setText("点击重试");
        setTextSize(14);
        setTextColor(Color.WHITE);
        final GradientDrawable backgroundDrawable = new GradientDrawable();
        // The same translucent dark grey fill and 10 px corners as MoreLinkView, so the two
        // buttons look alike.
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
