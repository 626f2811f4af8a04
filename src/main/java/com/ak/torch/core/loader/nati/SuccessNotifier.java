/*
 * Runnable that hands an aggregate's merged ads to its group's listener, reading the listener at
 * run time so a destroyed group gets nothing.
 */
package com.ak.torch.core.loader.nati;

final class SuccessNotifier implements Runnable {
    private NativeAdLoaderGroup.AggregateListener aggregate;

    SuccessNotifier(NativeAdLoaderGroup.AggregateListener aggregateListener) {
        this.aggregate = aggregateListener;
    }

    @Override
    public void run() {
        if (aggregate.outerGroup.listener != null) {
            aggregate.outerGroup.listener.onAdLoadSuccess(aggregate.mergedAds);
        }
    }
}
