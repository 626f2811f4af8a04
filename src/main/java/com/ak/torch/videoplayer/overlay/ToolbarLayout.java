package com.ak.torch.videoplayer.overlay;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ak.torch.videoplayer.bean.ComponentHolder;
import com.calteno.videoplayer.PlayerViewListener;

/**
 * Top bar of the splash player: the countdown at the right and the Wi-Fi preload label left of it.
 */
public final class ToolbarLayout extends RelativeLayout implements Activatable {
    private boolean active = false;

    public ToolbarLayout(ComponentHolder manager, PlayerViewListener listener, Context context) {
        super(context);
        setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        CountdownView countdown = manager.getCountdownView();
        if (countdown != null) {
            addView(countdown);
        }
        addView(new WifiPreloadView(manager, listener, context));
        setOnClickListener(listener);
        setOnTouchListener(listener);
    }

    @Override
    public final void setActive(boolean b) {
        active = b;
    }

    @Override
    public final boolean isActive() {
        return active;
    }
}
