/*
 * Text button labelled 跳过, with white text and a white rounded outline, pinned to the parent's
 * top-right corner; clicks and touches go straight to the shared PlayerViewListener. The
 * Activatable flag is only stored and returned and does not change how the button looks.
 */
package com.ak.torch.videoplayer.overlay;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calteno.videoplayer.PlayerViewListener;
import com.ak.torch.videoplayer.display.DisplayHelper;

public final class SkipButton extends TextView implements Activatable {

    private boolean active = false;

    public SkipButton(PlayerViewListener playerViewListener, Context context) {
        super(context);
        RelativeLayout.LayoutParams layoutParams = DisplayHelper.createSizedParams(39, 23);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // Margins of 10 dp on the left, top and right and none at the bottom keep it 10 dp in from
        // the top-right corner.
        layoutParams.setMargins(DisplayHelper.dpToPx(10.0F), DisplayHelper.dpToPx(10.0F), DisplayHelper.dpToPx(10.0F), 0);
        setLayoutParams(layoutParams);
        setId(hashCode());
        //设置文本和文本大小
        setText("跳过");
        setTextSize(12);
        //设置文本颜色
        setTextColor(Color.WHITE);
        //设置文本居中
        setGravity(Gravity.CENTER);
        GradientDrawable drawable = new GradientDrawable();
        // GradientDrawable takes raw pixels, so the radius of 10 and the stroke width of 2 are not
        // scaled by density the way the margins are.
        drawable.setCornerRadius(10f);
        drawable.setStroke(2, Color.WHITE);
        setBackgroundDrawable(drawable);
        setOnClickListener(playerViewListener);
        setOnTouchListener(playerViewListener);
    }

    @Override
    public final void setActive(boolean active) {
        this.active = active;
    }

    @Override
    public final boolean isActive() {
        return active;
    }
}
