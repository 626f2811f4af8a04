/*
 * Posted removal of a pendant from the window manager; removeViewImmediate detaches it at once,
 * which runs the view's onDetachedFromWindow release.
 */
package com.ak.torch.core.loader.view.pendant;

import android.view.WindowManager;

final class RemoveViewTask implements Runnable {

    private PendantAdView pendantView;
    private WindowManager wm;

    RemoveViewTask(PendantAdView pendantView, WindowManager wm){
        this.pendantView = pendantView;
        this.wm = wm;
    }

    @Override
    public final void run() {
        wm.removeViewImmediate(pendantView);
    }
}
