/*
 * Runnable that reports a group's overall failure with the last response's code and message; it
 * checks the group's listener when it runs, so a destroy in between suppresses the report.
 */
package com.ak.torch.core.loader.nati;

final class FailureNotifier implements Runnable {
    private NativeAdLoaderGroup.AggregateListener aggregate;
    private int errorCode;
    private String errorMsg;

    FailureNotifier(NativeAdLoaderGroup.AggregateListener aggregateListener, int errorCode, String errorMsg) {
        this.aggregate = aggregateListener;
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    @Override
    public void run() {
        if (aggregate.outerGroup.listener != null) {
            aggregate.outerGroup.listener.onAdLoadFailed(errorCode, errorMsg);
        }
    }
}
