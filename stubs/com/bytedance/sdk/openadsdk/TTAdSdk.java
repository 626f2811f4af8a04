package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * Stand-in for the Pangle (穿山甲) SDK entry point, which no registry serves. Plain: init keeps the
 * config and the manager hands out ads built from each request.
 */
public final class TTAdSdk {
    private static TTAdManager adManager;

    public static TTAdManager init(Context context, TTAdConfig config) {
        adManager = new TTAdManager(context.getApplicationContext(), config);
        return adManager;
    }

    public static TTAdManager getAdManager() {
        return adManager;
    }
}
