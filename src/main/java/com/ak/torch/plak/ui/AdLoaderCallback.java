/*
 * Receives the result of one ad request, stores the loaded list in the activity's shared adResults
 * under this request's index, and counts the shared latch down so the thread waiting in
 * LoadAdsCallable can continue.
 */
package com.ak.torch.plak.ui;

import com.ak.torch.base.listener.TorchAdLoaderListener;
import com.ak.torch.core.ad.TorchNativeAd;

import java.util.List;
import java.util.concurrent.CountDownLatch;

final class AdLoaderCallback implements TorchAdLoaderListener {

    private CountDownLatch latch;

    /**
     * Slot in adResults: 0 for the first request and 1 for the second.
     */
    private int index;
    private InstalledActivity activity;

    AdLoaderCallback(InstalledActivity activity, CountDownLatch latch, int index) {
        this.activity = activity;
        this.latch = latch;
        this.index = index;
    }

    @Override
    public void onAdLoadFailed(int code, String msg) {
        // A failure stores nothing, so the continuation later finds no entry for this index.
        if (latch != null) {
            latch.countDown();
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onAdLoadSuccess(Object ad) {
        List<TorchNativeAd> ads = (List<TorchNativeAd>) ad;
        if (activity.adResults != null && latch != null) {
            activity.adResults.put(index, ads);
            latch.countDown();
        }
    }
}
