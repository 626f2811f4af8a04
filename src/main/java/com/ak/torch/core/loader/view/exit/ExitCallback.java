/*
 * Runs after the confirm button dismisses the exit dialog. It calls onExit when the ad listener is
 * an exit listener, then releases the view, which clears its activity and exit loader.
 */
package com.ak.torch.core.loader.view.exit;

import com.ak.torch.base.listener.TorchExitAdViewLoaderListener;

final class ExitCallback implements Runnable {

    private ExitCloseListener clickListener;

    ExitCallback(ExitCloseListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void run() {
        if (clickListener.view.adListener != null && clickListener.view.adListener instanceof TorchExitAdViewLoaderListener) {
            ((TorchExitAdViewLoaderListener) clickListener.view.adListener).onExit();
        }
        clickListener.view.release();
    }
}
