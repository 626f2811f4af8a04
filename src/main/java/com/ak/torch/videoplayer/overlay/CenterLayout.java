/*
 * An empty RelativeLayout centred in its parent and used as a container whose clicks and touches
 * go to the PlayerViewListener.
 */
package com.ak.torch.videoplayer.overlay;

import android.content.Context;
import android.widget.RelativeLayout;

import com.calteno.videoplayer.PlayerViewListener;
import com.ak.torch.videoplayer.display.DisplayHelper;

public final class CenterLayout extends RelativeLayout implements Activatable {
    private boolean active = false;

    public CenterLayout(final PlayerViewListener playerViewListener, final Context context) {
        super(context);

        // No id is assigned here, so sibling RelativeLayout rules cannot target this layout by id;
        // centring is its only placement rule.
        final RelativeLayout.LayoutParams layoutParams = DisplayHelper.wrapParams();
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        setLayoutParams(layoutParams);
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
