/*
 * One-shot Runnable holding a BackgroundLayout and a drawable; running it applies the drawable as
 * that layout's background, as queued by postBackground.
 */
package com.ak.torch.videoplayer.overlay;

import android.graphics.drawable.Drawable;

final class BackgroundSetter implements Runnable {
    private BackgroundLayout view;
    private Drawable drawable;

    BackgroundSetter(final BackgroundLayout view, final Drawable drawable) {
        this.view = view;
        this.drawable = drawable;
    }

    @Override
    public final void run() {
        view.setBackgroundDrawable(drawable);
    }
}
