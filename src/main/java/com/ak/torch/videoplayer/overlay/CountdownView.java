/*
 * A fixed-size text label starting at "3s", pinned to the top-right of the parent with 10 dp top
 * and right insets. Callers update its text; this class only sets up its look, layout and listener
 * wiring. WifiPreloadView looks it up through the ComponentHolder and aligns to its left, which is
 * why it needs the hash-code id.
 */
package com.ak.torch.videoplayer.overlay;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calteno.videoplayer.PlayerViewListener;
import com.ak.torch.videoplayer.display.DisplayHelper;

public final class CountdownView extends TextView implements Activatable {
    private boolean active = false;

    public CountdownView(final PlayerViewListener playerViewListener, final Context context) {
        super(context);

        final RelativeLayout.LayoutParams countdownParams = DisplayHelper.createSizedParams(39, 23);
        countdownParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        countdownParams.setMargins(DisplayHelper.dpToPx(10), DisplayHelper.dpToPx(10), DisplayHelper.dpToPx(10), 0);
        setLayoutParams(countdownParams);
        setId(hashCode());
        setText("3s");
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
