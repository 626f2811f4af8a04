/*
 * A 43×43 icon box centred in its parent, drawn with ImageAssets.iconThree as its background and
 * sending clicks and touches to the PlayerViewListener. It takes an id from its hash code so other
 * views can position themselves against it.
 */
package com.ak.torch.videoplayer.overlay;

import android.content.Context;
import android.widget.RelativeLayout;

import com.calteno.videoplayer.ImageAssets;
import com.calteno.videoplayer.PlayerViewListener;
import com.ak.torch.videoplayer.display.DisplayHelper;

public final class CenterIconLayout extends RelativeLayout implements Activatable {
    /**
     * Set through Activatable; it is only stored and returned, never acted on here.
     */
    private boolean active = false;

    public CenterIconLayout(final PlayerViewListener playerViewListener, final Context context) {
        super(context);
        final RelativeLayout.LayoutParams params = DisplayHelper.createSizedParams(43, 43);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        setLayoutParams(params);
        setId(this.hashCode());
        setBackgroundDrawable(ImageAssets.iconThree);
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
