/*
 * Turns the first loaded native ad into AdLoadParams for a reward video. It starts caching the
 * video through a VideoCache, attaches an AdAdapterListener for readiness checks and showing, and
 * passes the params to the reward loader's listener. Platform failures pass through, while backup
 * results and request failures are not forwarded.
 */
package com.ak.torch.plak.config;

import com.ak.torch.base.ad.AdViewController;
import com.ak.torch.base.model.AdContent;
import com.ak.torch.core.ad.AdLoadParams;
import com.ak.torch.core.ad.TorchNativeAd;
import com.ak.torch.core.request2.AdRequestListener;
import com.ak.torch.core.request2.AdRequestListener.AdResult;
import com.ak.torch.plak.video.VideoCache;

import java.util.List;

final class RewardLoadCallback implements AdRequestListener<List<TorchNativeAd>> {
    final RewardVideoLoader owner;

    RewardLoadCallback(RewardVideoLoader owner) {
        this.owner = owner;
    }

    @Override
    public final void onSuccess(AdResult<List<TorchNativeAd>> result) {
        AdLoadParams params = new AdLoadParams(new AdAdapterListener(this));
        params.nativeAd = result.data.get(0);

        AdViewController adapter = params.nativeAd.mNativeAdapter;
        VideoCache cache = new VideoCache(owner.rewardListener);
        // Stays null when the ad has no controller; cacheVideo still receives it, along with the
        // loader's autoPlay flag.
        AdContent url = null;
        if (adapter != null) {
            url = adapter.getAdBean().getDataSource().getAdResult();
        }
        cache.cacheVideo(url, owner.autoPlay);

        params.adapter = adapter;
        // AdAdapterListener.isAdReady later casts this extra back to VideoCache.
        params.extra = cache;

        owner.listener.onSuccess(new AdResult<>(owner, result.plId, result.isShow, params));
    }

    @Override
    public final void onBackupSuccess(AdResult<List<TorchNativeAd>> result) {
    }

    @Override
    public final void onPlatformFailed(int adType, boolean next, int platformId, String reason) {
        owner.listener.onPlatformFailed(adType, next, platformId, reason);
    }

    @Override
    public final void onRequestFailed(int code, String msg) {
        // 不支持该回调的使用
    }
}
