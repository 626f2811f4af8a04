/*
 * A seek bar filling the space between the current-time and total-time labels: a 4 px white track
 * with a 30×30 thumb positioned by its left margin. onGlobalLayout captures the width, setDuration
 * stores the duration, and setProgress turns a position into a margin; until all three are known,
 * setProgress does nothing. Children are attached by a queued ProgressAttacher, and release
 * removes the listeners and queues a ProgressBarReleaser.
 */
package com.ak.torch.videoplayer.overlay;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ak.base.app.AppUtils;
import com.calteno.videoplayer.ImageAssets;
import com.calteno.videoplayer.PlayerViewListener;
import com.ak.torch.videoplayer.bean.ComponentHolder;
import com.ak.torch.videoplayer.display.DisplayHelper;

import java.math.BigDecimal;

public final class ProgressBarLayout extends RelativeLayout implements ViewTreeObserver.OnGlobalLayoutListener, Activatable {
    /**
     * Package-private so ProgressAttacher can add it after the track; setProgress edits its params
     * in place through thumbParams.
     */
    ImageView thumb;
    RelativeLayout.LayoutParams thumbParams;
    /**
     * Space kept free at the right end. It is 30, the thumb width, so a rate of 1 puts the thumb
     * flush with the right edge.
     */
    private int minMargin;
    private int duration;
    private int containerWidth;
    private boolean active = false;

    public ProgressBarLayout(final ComponentHolder manager, final PlayerViewListener playerViewListener, final Context context) {
        super(context);

        final RelativeLayout.LayoutParams progressLayoutParams = DisplayHelper.matchWidthParams();

        // Both time labels must be in the ComponentHolder before this is built, or the matching
        // anchor rules are skipped.
        final CurrentTimeView currentTimeView = manager.getCurrentTimeView();
        if (null != currentTimeView) {
            progressLayoutParams.addRule(RelativeLayout.RIGHT_OF, currentTimeView.getId());
            progressLayoutParams.addRule(RelativeLayout.ALIGN_TOP, currentTimeView.getId());
            progressLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, currentTimeView.getId());
        }

        final TotalTimeView totalTimeView = manager.getTotalTimeView();
        if (null != totalTimeView) {
            progressLayoutParams.addRule(RelativeLayout.LEFT_OF, totalTimeView.getId());
        }
        setLayoutParams(progressLayoutParams);
        setOnClickListener(playerViewListener);
        setOnTouchListener(playerViewListener);
        getViewTreeObserver().addOnGlobalLayoutListener(this);

        final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 4);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        layoutParams.setMargins(5, 0, 5, 0);
        final View progressBar = new View(context);
        progressBar.setLayoutParams(layoutParams);
        progressBar.setBackgroundColor(Color.WHITE);
        thumbParams = new RelativeLayout.LayoutParams(30, 30);
        thumbParams.addRule(RelativeLayout.CENTER_VERTICAL);
        thumb = new ImageView(context);
        thumb.setLayoutParams(thumbParams);
        thumb.setScaleType(ImageView.ScaleType.FIT_XY);
        thumb.setImageDrawable(ImageAssets.iconEight);
        minMargin = 30;

        AppUtils.post(new ProgressAttacher(this, progressBar));
    }

    public final void setDuration(final int duration) {
        this.duration = duration;
    }

    @Override
    public final void setActive(final boolean b) {
        active = b;
    }

    @Override
    public final boolean isActive() {
        return active;
    }

    public final void release() {
        setOnClickListener(null);
        setOnTouchListener(null);
        getViewTreeObserver().removeGlobalOnLayoutListener(this);
        AppUtils.post(new ProgressBarReleaser(this));
    }

    public final void setProgress(final int progress) {
        // A zero here means the layout has not been measured or no duration is known yet;
        // returning also avoids dividing by zero.
        if (0 == duration || 0 == minMargin || 0 == containerWidth) {
            return;
        }

        // Moves the thumb across the track in proportion to progress / duration.
        final BigDecimal progressRate = new BigDecimal(progress).divide(new BigDecimal(duration), 10, BigDecimal.ROUND_HALF_EVEN);
        // Example: width 330, duration 200000 and progress 50000 give a rate of 0.2500000000, and
        // 300 × 0.25 = 75, so leftMargin becomes 75; intValue drops any fraction.
        BigDecimal visibleWidth = new BigDecimal(containerWidth - minMargin);
        visibleWidth = visibleWidth.multiply(progressRate);
        thumbParams.leftMargin = visibleWidth.intValue();

        AppUtils.post(new ThumbUpdater(this));
    }

    @Override
    public final void onGlobalLayout() {
        final int newWidth = getWidth();
        // Skips passes made before measurement so a known width is never reset to zero.
        if (0 == newWidth) {
            return;
        }

        if (containerWidth != newWidth) {
            containerWidth = newWidth;
        }
    }
}
