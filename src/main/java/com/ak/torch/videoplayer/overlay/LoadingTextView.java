/*
 * A white 16 sp label reading "正在加载中" (loading), centred in its parent. Its hash-code id lets
 * LoadingSpinner, which reads it from the ComponentHolder, sit directly to its left, so this view
 * must be registered before the spinner is built.
 */
package com.ak.torch.videoplayer.overlay;

import android.content.Context;
import android.graphics.Color;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calteno.videoplayer.PlayerViewListener;
import com.ak.torch.videoplayer.display.DisplayHelper;

public final class LoadingTextView extends TextView implements Activatable {
    private boolean active = false;

    public LoadingTextView(final PlayerViewListener playerViewListener, final Context context) {
        super(context);

        final RelativeLayout.LayoutParams loadingTextParams = DisplayHelper.wrapParams();
        loadingTextParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        setLayoutParams(loadingTextParams);
        setId(hashCode());
        setText("正在加载中");
        setTextSize(16);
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
