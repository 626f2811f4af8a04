/*
 * Posted step that adds a pendant view to the window manager with layout params prepared by
 * PendantAdView.addToWindow.
 */
package com.ak.torch.core.loader.view.pendant;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

final class AddViewTask implements Runnable {

    private PendantAdView pendantView;
    private WindowManager wm;
    private WindowManager.LayoutParams lp;

    AddViewTask(PendantAdView pendantView, WindowManager wm, WindowManager.LayoutParams lp){
        this.pendantView = pendantView;
        this.wm = wm;
        this.lp = lp;
    }

    @Override
    public final void run() {
        if (wm != null) {
            Context c = pendantView.getContext();
            // Only an Activity context is accepted, and a finishing Activity is skipped so the
            // view is not added to a window that is going away.
            if(c != null && c instanceof Activity){
                if(!((Activity)c).isFinishing()){
                    wm.addView(pendantView, lp);
                }
            }
        }
    }
}
