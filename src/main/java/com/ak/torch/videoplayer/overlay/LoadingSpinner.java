/*
 * A small square that spins while visible, sitting just left of the loading text and vertically
 * centred. It runs a frame animation if its background is an AnimationDrawable and otherwise a
 * prepared rotate animation. The spin starts on attach or when the view becomes VISIBLE and stops
 * when it turns GONE. release detaches the listeners and queues a SpinnerReleaser through
 * AppUtils.post.
 */
package com.ak.torch.videoplayer.overlay;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.RelativeLayout;

import com.ak.base.app.AppUtils;
import com.calteno.videoplayer.ImageAssets;
import com.calteno.videoplayer.PlayerViewListener;
import com.ak.torch.videoplayer.bean.ComponentHolder;
import com.ak.torch.videoplayer.display.DisplayHelper;

public final class LoadingSpinner extends RelativeLayout implements Activatable {
    /**
     * Created once in the constructor and reused for every start and stop; it is only used when
     * the background is not an AnimationDrawable.
     */
    private RotateAnimation spinAnimation = null;
    private boolean active = false;

    public LoadingSpinner(final ComponentHolder manager, final PlayerViewListener playerViewListener, final Context context) {
        super(context);

        final RelativeLayout.LayoutParams spinnerParams = DisplayHelper.createSizedParams(21, 21);

        // The LoadingTextView must already be in the ComponentHolder for the LEFT_OF rule to
        // apply; otherwise the spinner is only vertically centred.
        final LoadingTextView errorView = manager.getLoadingTextView();
        if (null != errorView) {
            spinnerParams.addRule(RelativeLayout.LEFT_OF, errorView.getId());
        }

        spinnerParams.setMargins(0, 0, DisplayHelper.dpToPx(4), 0);
        spinnerParams.addRule(RelativeLayout.CENTER_VERTICAL);
        setLayoutParams(spinnerParams);
        // Turns a full 360 degrees about the view's centre (0.5 of width and height) every 1500 ms
        // at constant speed, repeating Integer.MAX_VALUE times.
        spinAnimation = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        spinAnimation.setInterpolator(new LinearInterpolator());
        spinAnimation.setDuration(1500);
        spinAnimation.setRepeatCount(Integer.MAX_VALUE);
        spinAnimation.setStartOffset(0);
        setBackgroundDrawable(ImageAssets.iconTwo);
        setOnClickListener(playerViewListener);
        setOnTouchListener(playerViewListener);
    }

    /**
     * The background type is checked on every call, so swapping the background between starts
     * switches between the two ways of animating.
     */
    private void startSpin() {
        final Drawable drawable = getBackground();
        if ((drawable instanceof AnimationDrawable)) {
            ((AnimationDrawable) drawable).start();
        } else {
            setAnimation(spinAnimation);
            spinAnimation.start();
        }
    }

    final void stopSpin() {
        final Drawable drawable = getBackground();
        if ((drawable instanceof AnimationDrawable)) {
            ((AnimationDrawable) drawable).stop();
        } else {
            spinAnimation.cancel();
            clearAnimation();
        }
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
        AppUtils.post(new SpinnerReleaser(this));
    }

    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (getVisibility() == VISIBLE) {
            startSpin();
        }
    }

    @Override
    protected final void onVisibilityChanged(@NonNull final View changedView, final int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Visibility changes of ancestors also arrive here; only this view's own change starts or
        // stops the spin.
        if (changedView != this) return;

        if (visibility == VISIBLE) {
            startSpin();
        } else if (visibility == GONE) {
            stopSpin();
        }
    }
}
