/*
 * Deferred step of FrameLoadCallback: when run through Task.execute, it tells the frame loader's
 * BannerController that the first ad of the result is ready.
 */
package com.ak.torch.plak.config;

import com.ak.torch.core.ad.TorchNativeAd;
import com.ak.torch.core.request2.AdRequestListener.AdResult;

import java.util.List;
import java.util.concurrent.Callable;

final class AdReportTask implements Callable {
    private FrameLoadCallback                   callback;
    private AdResult<List<TorchNativeAd>>       result;

    AdReportTask(FrameLoadCallback callback, AdResult<List<TorchNativeAd>> result) {
        this.callback = callback;
        this.result = result;
    }

    @Override
    public final Object call() {
        // Uses only the first ad; an empty result list throws here.
        callback.owner.tracker.onAdReady(result.data.get(0));
        return null;
    }
}
