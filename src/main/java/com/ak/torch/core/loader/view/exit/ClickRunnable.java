/*
 * Forwards an exit-ad click to the clicked view's ad listener when run, and does nothing if that
 * listener has been cleared.
 */
package com.ak.torch.core.loader.view.exit;

final class ClickRunnable implements Runnable {

    private ExitAdClickListener target;

    ClickRunnable(ExitAdClickListener target) {
        this.target = target;
    }

    @Override
    public final void run() {
        if (target.view.adListener != null) {
            target.view.adListener.onAdClick();
        }
    }
}
