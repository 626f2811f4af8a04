/*
 * A white 14 sp message reading "视频加载失败" (video failed to load), centred in its parent. It carries
 * a hash-code id so that RetryView, after fetching it from the ComponentHolder, can place itself
 * directly below it.
 */
package com.ak.torch.videoplayer.overlay;

import android.content.Context;
import android.graphics.Color;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calteno.videoplayer.PlayerViewListener;
import com.ak.torch.videoplayer.display.DisplayHelper;

public final class LoadFailedView extends TextView implements Activatable {
    private boolean active = false;

    public LoadFailedView(final PlayerViewListener playerViewListener, final Context context) {
        super(context);

        setLayoutParams(DisplayHelper.matchParentParams());

        // These centred params replace the match-parent ones set just above; only the last
        // setLayoutParams call takes effect.
        final RelativeLayout.LayoutParams loadFailedParams = DisplayHelper.wrapParams();
        loadFailedParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        setLayoutParams(loadFailedParams);
        setId(hashCode());
        setText("视频加载失败");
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
