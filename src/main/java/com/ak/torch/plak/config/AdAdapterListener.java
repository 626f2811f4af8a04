/*
 * Acts as the AdSource for a loaded reward video: it checks readiness through the VideoCache and
 * opens the player with the owner loader's activity and reward listener.
 */
package com.ak.torch.plak.config;

import com.ak.torch.base.ad.AdSource;
import com.ak.torch.base.ad.AdViewController;
import com.ak.torch.plak.video.AdLauncher;
import com.ak.torch.plak.video.VideoCache;

final class AdAdapterListener implements AdSource {
    private RewardLoadCallback  owner;

    AdAdapterListener(RewardLoadCallback owner) {
        this.owner = owner;
    }

    @Override
    public final boolean isAdReady(Object cache) {
        // The cache object must be the VideoCache that RewardLoadCallback stores as params.extra;
        // any other type throws ClassCastException.
        return ((VideoCache) cache).isLoaded();
    }

    @Override
    public final void showAd(AdViewController adapter) {
        AdLauncher builder = new AdLauncher(owner.owner.activity, adapter);
        builder.putListener(owner.owner.rewardListener);
    }
}
