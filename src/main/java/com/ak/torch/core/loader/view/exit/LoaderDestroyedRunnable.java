/*
 * Posted by loadAds on a destroyed loader; reports a fixed error code and message to the listener
 * if it is still set.
 */
package com.ak.torch.core.loader.view.exit;

final class LoaderDestroyedRunnable implements Runnable {

    private ExitAdLoader target;

    LoaderDestroyedRunnable(ExitAdLoader target) {
        this.target = target;
    }

    @Override
    public final void run() {
        if (this.target.listener != null) {
            this.target.listener.onAdLoadFailed(31000001, "loader\u5df2\u7ecf\u88ab\u9500\u6bc1");
        }
    }
}
