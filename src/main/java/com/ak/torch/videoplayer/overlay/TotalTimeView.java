/*
 * Shows the total duration, starting as "00:00", immediately left of the PlayToggleView and
 * sharing its top and bottom edges. The toggle is read from the ComponentHolder, so it must be
 * registered before this view is built. ProgressBarLayout then stretches up to this label's left
 * edge by using its id.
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

public final class TotalTimeView extends TextView implements Activatable {
    private boolean active = false;

    public TotalTimeView(final ComponentHolder manager, final PlayerViewListener playerViewListener, final Context context) {
        super(context);

        final RelativeLayout.LayoutParams countdownParams = DisplayHelper.wrapParams();

        final PlayToggleView playToggleView = manager.getPlayToggleView();
        if (null != playToggleView) {
            countdownParams.addRule(RelativeLayout.LEFT_OF, playToggleView.getId());
            countdownParams.addRule(RelativeLayout.ALIGN_TOP, playToggleView.getId());
            countdownParams.addRule(RelativeLayout.ALIGN_BOTTOM, playToggleView.getId());
        }

        // 8 dp on the left keeps the progress bar off the text, and 10 dp on the right separates
        // the label from the play toggle.
        countdownParams.setMargins(DisplayHelper.dpToPx(8), 0, DisplayHelper.dpToPx(10), 0);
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
