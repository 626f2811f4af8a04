/*
 * Runs as a Callable that passes the holder's adData to its listener's onAdLoaded and returns
 * null.
 */
package com.ak.torch.core.ad;

import java.util.concurrent.Callable;

final class AdCallbackTask implements Callable {
    private NativeAdHolder holder;

    AdCallbackTask(NativeAdHolder holder) {
        this.holder = holder;
    }

    @Override
    public final Object call() {
        holder.adapter.onAdLoaded(holder.adData);
        return null;
    }
}
