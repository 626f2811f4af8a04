/*
 * A RelativeLayout that fills its parent and forwards clicks and touches to the
 * PlayerViewListener. Its background image is replaced later through postBackground. The active
 * flag is plain state for callers.
 */
package com.ak.torch.videoplayer.overlay;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.RelativeLayout;

import com.ak.base.app.AppUtils;
import com.calteno.videoplayer.PlayerViewListener;
import com.ak.torch.videoplayer.display.DisplayHelper;

public final class BackgroundLayout extends RelativeLayout implements Activatable {
    private boolean active = false;

    public BackgroundLayout(final PlayerViewListener playerViewListener, final Context context) {
        super(context);

        final RelativeLayout.LayoutParams layoutParams = DisplayHelper.matchParentParams();
        setLayoutParams(layoutParams);
        setOnClickListener(playerViewListener);
        setOnTouchListener(playerViewListener);
    }

    /**
     * Does not set the drawable directly: it wraps this view and the drawable in a
     * BackgroundSetter and hands that to AppUtils.post, which decides when the setter runs.
     */
    public final void postBackground(final Drawable drawable) {
        AppUtils.post(new BackgroundSetter(this, drawable));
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
