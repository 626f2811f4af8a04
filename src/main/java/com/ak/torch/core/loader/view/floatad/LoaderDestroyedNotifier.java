/*
 * Posted when loadAds runs after destroy; reports code 31000001 only if the listener is still
 * non-null.
 */
package com.ak.torch.core.loader.view.floatad;

final class LoaderDestroyedNotifier  implements Runnable {
    private FloatAdLoader loader;

    LoaderDestroyedNotifier(FloatAdLoader loader) {
        this.loader = loader;
    }

    @Override
    public final void run() {
        if (loader.listener != null) {
            loader.listener.onAdLoadFailed(31000001, "loader已经被销毁");
        }
    }
}
