/*
 * Image button at the parent's bottom-left whose picture follows the View selected state: iconFive
 * when selected, iconFour when not. A click flips that state and then forwards the click to the
 * PlayerViewListener, touches go to the listener directly, and ShowActiveTask and HideActiveTask
 * set the state from outside. The Activatable flag is kept apart from the selected state.
 */
package com.ak.torch.videoplayer.overlay;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calteno.videoplayer.ImageAssets;
import com.calteno.videoplayer.PlayerViewListener;
import com.ak.torch.videoplayer.display.DisplayHelper;

public final class ToggleButton extends ImageView implements View.OnClickListener, Activatable {

    private PlayerViewListener playerViewListener = null;
    private boolean active = false;

    public ToggleButton(PlayerViewListener playerViewListener, Context context) {
        super(context);
        this.playerViewListener = playerViewListener;
        RelativeLayout.LayoutParams layoutParams = DisplayHelper.createSizedParams(31, 45);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.leftMargin = DisplayHelper.dpToPx(16.0F);
        setLayoutParams(layoutParams);
        setId(hashCode());
        // There is no right padding, and FIT_XY stretches the image over the remaining area
        // without keeping its aspect ratio.
        setPadding(DisplayHelper.dpToPx(11.0F), DisplayHelper.dpToPx(11.0F), 0, DisplayHelper.dpToPx(11.0F));
        setScaleType(ScaleType.FIT_XY);
        final StateListDrawable stateListDrawable = new StateListDrawable();
        // A negative attribute matches only when the view is not selected, so each state has
        // exactly one entry.
        stateListDrawable.addState(new int[]{-android.R.attr.state_selected}, ImageAssets.iconFour);
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, ImageAssets.iconFive);
        setImageDrawable(stateListDrawable);
        setOnClickListener(this);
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

    @Override
    public final void onClick(View v) {
        // Flipping first means a listener reading v.isSelected sees the new state.
        setSelected(!isSelected());
        if (playerViewListener != null) {
            playerViewListener.onClick(v);
        }
    }
}
