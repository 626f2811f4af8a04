/*
 * Loads, queues and shows rewarded-video ads for one activity. loadAds starts a request, and each
 * success appends an ad to adList. isReady takes the oldest queued ad as currentAd and asks its
 * source whether it can play; show then plays that ad and drops it from the queue. While the ad
 * plays, the view callbacks for click, show, progress, video state and close go to that ad's
 * adapter and, through posted runnables, to the listener. destroy empties the queue and nulls
 * every reference, so isReady returns false afterwards.
 */
package com.ak.torch.core.loader.view.reward;

import android.app.Activity;
import android.graphics.Point;
import android.view.View;

import com.ak.base.app.AppUtils;
import com.ak.base.log.Logger;
import com.ak.torch.base.config.PlatformSupport;
import com.ak.torch.base.listener.RwdVdViewListener;
import com.ak.torch.base.listener.TorchAdRewordLoaderListener;
import com.ak.torch.base.model.AdRequest;
import com.ak.torch.core.ad.AdLoadParams;
import com.ak.torch.core.request2.BaseAdRequest;
import com.ak.torch.shell.base.TorchAdSpace;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 激励视频任务
 */
public final class RewardVideoAdLoader implements RwdVdViewListener, TorchRenderRewardAdLoader {

    /**
     * Loaded ads in arrival order, filled by RewardAdRequest.onSuccess; index 0 is always the next
     * ad to show.
     */
    List<AdLoadParams> adList = new ArrayList<>();
    TorchAdRewordLoaderListener listener;
    Activity activity;
    boolean vertical;

    /**
     * The request started by the latest loadAds call; each new call replaces it.
     */
    private BaseAdRequest currentLoader;
    /**
     * The ad picked by the last isReady call. The view callbacks report to its adapter, and
     * onViewClose clears it once that adapter has been told.
     */
    private AdLoadParams currentAd;
    private TorchAdSpace adSpace;

    public RewardVideoAdLoader(Activity activity, TorchAdSpace adSpace, TorchAdRewordLoaderListener listener, boolean vertical) {
        this.activity = activity;
        this.adSpace = adSpace;
        this.listener = listener;
        this.vertical = vertical;
        // Adds two sizes to the ad space before any request is made: 720 by 405 and 720 by 1080.
        this.adSpace.addAdSize(720, 405);
        this.adSpace.addAdSize(720, 1080);
    }

    @Override
    public void destroy() {
        if (adList != null) {
            adList.clear();
            adList = null;
        }
        currentAd = null;
        activity = null;
        listener = null;
        adSpace = null;
        currentLoader = null;
    }

    @Override
    public boolean isReady() {
        // Recomputed on every call, so isReady must run before currentAd is used; show does this
        // itself. An empty queue, or one nulled by destroy, yields null and therefore false.
        currentAd = adList != null && adList.size() > 0 ? adList.get(0) : null;
        return currentAd != null && currentAd.source.isAdReady(currentAd.extra);
    }

    @Override
    public void loadAds() {
        // With no ad space there is nothing to request, so the listener is told of the failure and
        // the load stops here.
        if (adSpace == null && listener != null) {
            listener.onAdLoadFailed(11000016, "请添加广告位ID");
            return;
        }
        // Each call builds a fresh request. The ad space and the platform list are read at this
        // moment, so later changes only affect the next load.
        currentLoader = new RewardAdRequest(this,
                new AdRequest(8)
                        .setAdSpace(adSpace).setDisplayType(3)
                        .setAdIndexes(PlatformSupport.getBannerPlatforms())
        );
        currentLoader.startRequest();
    }

    @Override
    public void onAdClick(View adView, Point downPoint, Point upPoint) {
        if (currentAd != null && currentAd.adapter != null) {
            currentAd.adapter.onAdClick(activity, adView, downPoint, upPoint);
            Logger.debug("激励视频广告点击");
        }

        // The listener hears of the click whether or not a current ad with an adapter received it.
        AppUtils.post(new RewardClickRunnable(this));
    }

    /**
     * Both load callbacks are left empty; load outcomes reach the listener through the callables
     * that RewardAdRequest queues.
     */
    @Override
    public void onAdLoadFailed(int errorCode, String errorMsg) {

    }

    @Override
    public void onAdLoadSuccess() {

    }

    @Override
    public void onAdShow(View adView) {
        if (currentAd != null) {
            if (currentAd.adapter != null) {
                currentAd.adapter.onAdShowed(adView, false, 0);
                Logger.debug("激励视频广告展示");
            }
        }
    }

    @Override
    public void onVideoChanged(int status, int duration) {
        if (currentAd != null) {
            if (currentAd.adapter != null) {
                currentAd.adapter.onVideoChanged(status, duration, 0);
            }
            // Status 85 (played to the end, TorchNativeAd.VIDEO_COMPLETE) is reported as completion,
            // and 84 (left before the end) as an error; any other status is only forwarded to the adapter.
            switch (status) {
                case 85:
                    AppUtils.post(new VideoCompleteRunnable(this));
                    break;
                case 84:
                    AppUtils.post(new VideoErrorRunnable(this));
                    break;
            }
            Logger.debug("激励视频状态改变：" + status + "：" + duration);
        }
    }

    @Override
    public void onViewClose(boolean isHaveReward) {
        if (currentAd != null) {
            if (currentAd.adapter != null) {
                currentAd.adapter.onAdClosed(0);
                Logger.debug("激励视频广告关闭");
                // Cleared after the adapter hears of the close, so later view callbacks no longer
                // reach this ad.
                currentAd = null;
            }
        }

        // The listener gets the close and the reward flag regardless of whether an ad was current.
        AppUtils.post(new RewardCloseRunnable(this, isHaveReward));

    }

    @Override
    public void show() {
        // isReady sets currentAd, so show plays the same queue head it has just checked.
        if (isReady()) {
            currentAd.source.showAd(currentAd.adapter);
            // The ad is removed once it is handed to its source, so the next isReady and show move
            // on to the following queued ad.
            adList.remove(currentAd);
        } else {
            Logger.debug("无可展示广告");
        }
    }

    @Override
    public void updateVideoProgress(int video_progress) {
        if (currentAd != null) {
            if (currentAd.adapter != null) {
                currentAd.adapter.updateVideoProgress(video_progress);
                Logger.debug("激励视频进度更新：" + video_progress);
            }
        }
    }
}
