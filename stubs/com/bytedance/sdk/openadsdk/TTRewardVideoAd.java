package com.bytedance.sdk.openadsdk;

import android.app.Activity;

/**
 * Stand-in for a Pangle reward video (see TTAdSdk). Plain: there is no video to play, so a show runs
 * the listener through shown, completed, reward verified (the slot's extra as the reward name) and
 * closed.
 */
public class TTRewardVideoAd {
    private final String appId;
    private final AdSlot slot;
    private RewardAdInteractionListener listener;

    TTRewardVideoAd(String appId, AdSlot slot) {
        this.appId = appId;
        this.slot = slot;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        if (listener == null) {
            return;
        }
        listener.onAdShow();
        listener.onVideoComplete();
        listener.onRewardVerify(true, 1, slot.mediaExtra);
        listener.onAdClose();
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean verify, int amount, String name);
    }
}
