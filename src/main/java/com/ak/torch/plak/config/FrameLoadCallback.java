/*
 * Receives NativeAdLoader results for FrameAdLoader and splits them by the owner's reported flag.
 * Before the first success, a success hands a NativeAdHolder to the owner's listener and sets
 * reported, and a failure stops the banner timer and is forwarded. Once reported is set, each
 * success or failure instead sends an AdTracker request record built from the AdRequest and the
 * owner's startTime, then notifies viewListener. Every success, in either branch, also queues an
 * AdReportTask so the BannerController learns the ad is ready.
 */
package com.ak.torch.plak.config;

import com.ak.threadpool.task.Task;
import com.ak.torch.core.ad.NativeAdHolder;
import com.ak.torch.core.ad.TorchNativeAd;
import com.ak.torch.core.request2.AdRequestListener;
import com.ak.torch.core.request2.AdRequestListener.AdResult;
import com.ak.torch.core.stat.AdTracker;

import java.util.List;

final class FrameLoadCallback implements AdRequestListener<List<TorchNativeAd>> {
    final FrameAdLoader owner;

    FrameLoadCallback(FrameAdLoader owner) {
        this.owner = owner;
    }

    @Override
    public final void onSuccess(AdResult<List<TorchNativeAd>> result) {
        if (!owner.reported) {
            // The holder gets only the first ad's key; an empty result list throws here.
            NativeAdHolder adHolder = new NativeAdHolder(new FrameAdCallback(this));
            adHolder.setKey(result.data.get(0).getKey());
            owner.listener.onSuccess(
                    new AdResult<>(owner, result.plId, result.isShow, adHolder));
            // Set after the listener call, so later results on this loader take the tracking
            // branch below.
            owner.reported = true;
        } else {
            if (!owner.reported) {
                owner.startTime = owner.tracker.getStartTime();
            }

            new AdTracker(
                    owner.adRequest.getAdSpaceId(),
                    owner.adRequest.getSlot().getSpaceId(),
                    owner.adRequest.getSlot().getAppKey(),
                    owner.adRequest.getSlotAdCount(),
                    owner.adRequest.getUuid(),
                    1)
                    .setRequestResult(
                            owner.adRequest.getConfig().getLevel(),
                            owner.adRequest.clampAdNum(100),
                            1,
                            0,
                            0,
                            "",
                            owner.startTime,
                            owner.adRequest.getConfig().getUuid())
                    .setCacheStatus(0)
                    .send();
            owner.viewListener.onAdLoadSuccess(result.data.get(0).getKey());
        }

        // Runs after both branches, so BannerController.onAdReady sees every successful load.
        Task.execute(new AdReportTask(this, result));
    }

    @Override
    public final void onBackupSuccess(AdResult<List<TorchNativeAd>> result) {
    }

    @Override
    public final void onPlatformFailed(int adType, boolean next, int platformId, String reason) {
        if (!owner.reported) {
            // The timer started in FrameAdLoader.request is stopped only on this pre-report
            // failure path.
            owner.tracker.stopTimer();
            owner.listener.onPlatformFailed(adType, next, platformId, reason);
        } else {
            if (!owner.reported) {
                owner.startTime = owner.tracker.getStartTime();
            }

            new AdTracker(
                    owner.adRequest.getAdSpaceId(),
                    owner.adRequest.getSlot().getSpaceId(),
                    owner.adRequest.getSlot().getAppKey(),
                    owner.adRequest.getSlotAdCount(),
                    owner.adRequest.getUuid(),
                    1).setRequestResult(
                    owner.adRequest.getConfig().getLevel(),
                    owner.adRequest.clampAdNum(100),
                    0,
                    1,
                    platformId,
                    reason,
                    owner.startTime,
                    owner.adRequest.getConfig().getUuid())
                    .setCacheStatus(0)
                    .send();
            // Later failures reach the view listener with the same platform id and reason that
            // were recorded in the tracker above.
            owner.viewListener.onAdLoadFailed(platformId, reason);
        }
    }

    @Override
    public final void onRequestFailed(int code, String msg) {
        // 不支持该回调的使用
    }
}
