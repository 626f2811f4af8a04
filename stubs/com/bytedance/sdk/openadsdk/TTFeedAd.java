package com.bytedance.sdk.openadsdk;

import android.graphics.Bitmap;

/** Stand-in for a Pangle feed ad (see TTAdSdk): the fields the app draws. */
public interface TTFeedAd {
    Bitmap getAdLogo();

    String getTitle();

    String getDescription();

    String getButtonText();

    String getSource();
}
