/*
 * Shows the elapsed time, starting as "00:00", in the bottom control row. It sits just right of
 * the ToggleButton taken from the ComponentHolder and shares that button's top and bottom edges,
 * so it must be built after the button is registered there. ProgressBarLayout in turn anchors to
 * this view's id.
 */
package com.ak.torch.videoplayer.overlay;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calteno.videoplayer.PlayerViewListener;
import com.ak.torch.videoplayer.bean.ComponentHolder;
import com.ak.torch.videoplayer.display.DisplayHelper;

public final class CurrentTimeView extends TextView implements Activatable {
    private boolean active = false;

    public CurrentTimeView(final ComponentHolder manager, final PlayerViewListener playerViewListener, final Context context) {
        super(context);

        final RelativeLayout.LayoutParams countdownParams = DisplayHelper.wrapParams();

        final ToggleButton watermark = manager.getToggleButton();
        // With no ToggleButton in the holder, none of the three rules is added and the label falls
        // back to the parent's top-left corner.
        if (null != watermark) {
            countdownParams.addRule(RelativeLayout.RIGHT_OF, watermark.getId());
            countdownParams.addRule(RelativeLayout.ALIGN_TOP, watermark.getId());
            countdownParams.addRule(RelativeLayout.ALIGN_BOTTOM, watermark.getId());
        }

        countdownParams.setMargins(DisplayHelper.dpToPx(10), 0, DisplayHelper.dpToPx(8), 0);
        setLayoutParams(countdownParams);
        setId(hashCode());
        setText("00:00");
        setTextSize(10);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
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
