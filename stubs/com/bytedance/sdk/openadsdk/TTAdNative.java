package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the Pangle SDK's ad loader (see TTAdSdk). Plain: a reward video request is answered
 * at once with an ad built from the slot, first loaded, then cached.
 */
public class TTAdNative {
    private final TTAdConfig config;

    TTAdNative(TTAdConfig config) {
        this.config = config;
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        if (slot.codeId == null || slot.codeId.isEmpty()) {
            listener.onError(40004, "code id is empty");
            return;
        }
        listener.onRewardVideoAdLoad(new TTRewardVideoAd(config.appId, slot));
        listener.onRewardVideoCached();
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }
}
