package com.bytedance.sdk.openadsdk;

import android.content.Context;

/** Stand-in for the Pangle SDK's ad manager (see TTAdSdk). */
public class TTAdManager {
    private final TTAdConfig config;

    TTAdManager(Context context, TTAdConfig config) {
        this.config = config;
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(config);
    }

    /** The stand-in reads no device data, so it has no permission to ask for. */
    public void requestPermissionIfNecessary(Context context) {
    }
}
