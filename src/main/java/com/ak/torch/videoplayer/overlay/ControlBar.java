package com.ak.torch.videoplayer.overlay;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.calteno.videoplayer.PlayerViewListener;

/**
 * The full-size container every overlay layer of the player is attached to; clicks and touches on
 * it go to the player's listener.
 */
public final class ControlBar extends RelativeLayout {

    public ControlBar(PlayerViewListener listener, Context context) {
        super(context);
        setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setOnClickListener(listener);
        setOnTouchListener(listener);
    }

    public void release() {
        setOnClickListener(null);
        setOnTouchListener(null);
        removeAllViews();
    }
}
