/*
 * A "WIFI下预加载" (preloaded over Wi-Fi) label placed just left of the CountdownView, sharing its top
 * and bottom edges, with its text centred between them. The countdown must be in the
 * ComponentHolder first; otherwise no rule is added and the label falls to the parent's top-left
 * corner.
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

public final class WifiPreloadView extends TextView implements Activatable {
    private boolean active = false;

    public WifiPreloadView(final ComponentHolder manager, final PlayerViewListener playerViewListener, final Context context) {
        super(context);
        // No id is set on this label, so no sibling can anchor to it by id.
        RelativeLayout.LayoutParams wifiParams = DisplayHelper.wrapParams();

        final CountdownView countdownView = manager.getCountdownView();
        if (null != countdownView) {
            wifiParams.addRule(RelativeLayout.LEFT_OF, countdownView.getId());
            wifiParams.addRule(RelativeLayout.ALIGN_TOP, countdownView.getId());
            wifiParams.addRule(RelativeLayout.ALIGN_BOTTOM, countdownView.getId());
        }

        setLayoutParams(wifiParams);
        setText("WIFI下预加载");
        setTextSize(12);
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
