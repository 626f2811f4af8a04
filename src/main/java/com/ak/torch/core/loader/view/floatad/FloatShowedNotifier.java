/*
 * Posted by loadAds when DateUtils.isSameTimeOfDay accepts the stored show time; reports code
 * 31000000 if the listener is still set.
 */
package com.ak.torch.core.loader.view.floatad;

final class FloatShowedNotifier  implements Runnable {
    private FloatAdLoader loader;

    FloatShowedNotifier(FloatAdLoader loader) {
        this.loader = loader;
    }

    @Override
    public final void run() {
        if (loader.listener != null) {
            loader.listener.onAdLoadFailed(31000000, "float has showed today!");
        }
    }
}
