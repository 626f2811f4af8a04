/*
 * A "查看更多" (see more) text button at the parent's right edge, padded 8 dp on every side to enlarge
 * its tap area, which forwards clicks and touches to the PlayerViewListener. It sets no id, so no
 * sibling can anchor to it by id. The active flag is only stored.
 */
package com.ak.torch.videoplayer.overlay;

import android.content.Context;
import android.graphics.Color;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calteno.videoplayer.PlayerViewListener;
import com.ak.torch.videoplayer.display.DisplayHelper;

public final class MoreButtonView extends TextView implements Activatable {
    private boolean active = false;

    public MoreButtonView(final PlayerViewListener playerViewListener, final Context context) {
        super(context);

        final RelativeLayout.LayoutParams moreParams = DisplayHelper.wrapParams();
        moreParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        setLayoutParams(moreParams);
        setPadding(DisplayHelper.dpToPx(8), DisplayHelper.dpToPx(8), DisplayHelper.dpToPx(8), DisplayHelper.dpToPx(8));
        setText("查看更多");
        setTextSize(14);
        setTextColor(Color.WHITE);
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
