package com.bytedance.sdk.openadsdk;

import android.graphics.Bitmap;

/**
 * Stand-in for the Pangle (ByteDance) SDK's feed ad, which no registry serves: the members the app
 * reads from an ad that a torch native ad carries as its original object.
 */
public interface TTFeedAd {
    Bitmap getAdLogo();

    String getDescription();

    String getButtonText();

    String getSource();
}
