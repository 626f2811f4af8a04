/*
 * The play/pause image button in the bottom-right corner. A StateListDrawable shows
 * ImageAssets.iconSix while the view is not selected and iconSeven while it is, so callers switch
 * the icon with setSelected rather than by swapping images. TotalTimeView anchors to its left by
 * using its hash-code id.
 */
package com.ak.torch.videoplayer.overlay;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calteno.videoplayer.ImageAssets;
import com.calteno.videoplayer.PlayerViewListener;
import com.ak.torch.videoplayer.display.DisplayHelper;

public final class PlayToggleView extends ImageView implements Activatable {
    private boolean active = false;

    public PlayToggleView(final PlayerViewListener playerViewListener, final Context context) {
        super(context);
        final RelativeLayout.LayoutParams paranetLayoutParams = DisplayHelper.createSizedParams(31, 45);
        paranetLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        paranetLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        setLayoutParams(paranetLayoutParams);
        setId(hashCode());
        // 11 dp of padding on the top, right and bottom, with none on the left, shrinks the icon
        // inside the 31×45 box while the tap area keeps its full size; FIT_XY stretches the image
        // into the space that remains.
        setPadding(0, DisplayHelper.dpToPx(11), DisplayHelper.dpToPx(11), DisplayHelper.dpToPx(11));
        setScaleType(ImageView.ScaleType.FIT_XY);
        final StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{-android.R.attr.state_selected}, ImageAssets.iconSix);
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, ImageAssets.iconSeven);

        setImageDrawable(stateListDrawable);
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
