/*
 * A transparent view that covers its whole parent and catches clicks and touches for the
 * PlayerViewListener, so taps on any part of the area it covers reach the listener.
 */
package com.ak.torch.videoplayer.overlay;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;

import com.calteno.videoplayer.PlayerViewListener;
import com.ak.torch.videoplayer.display.DisplayHelper;

public final class OverlayMask extends View implements Activatable {
    private boolean active = false;

    public OverlayMask(final PlayerViewListener playerViewListener, final Context context) {
        super(context);

        final RelativeLayout.LayoutParams paranetLayoutParams = DisplayHelper.wrapParams();
        // Width and height are forced to MATCH_PARENT after the helper's params are fetched, so
        // the mask spans the parent whatever the helper returns.
        paranetLayoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        paranetLayoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        setLayoutParams(paranetLayoutParams);

        setId(hashCode());
        setBackgroundColor(Color.TRANSPARENT);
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
