/*
 * Adds splash-link queries that answer from the controller only when it is a SplashLinkAdapter;
 * otherwise getLinkedImage returns an empty string and isLinked returns false, so callers need not
 * check the adapter type.
 */
package com.ak.torch.core.ad;

import com.ak.torch.base.ad.AdViewController;
import com.ak.torch.base.ad.SplashLinkAdapter;

public class TorchNativeSplashAd extends TorchNativeAd {

    public TorchNativeSplashAd(AdViewController adapter) {
        super(adapter);
    }


    public String getLinkedImage() {
        if (mNativeAdapter instanceof SplashLinkAdapter) {
            return ((SplashLinkAdapter) mNativeAdapter).getLinkedImage();
        }
        return "";
    }


    public boolean isLinked() {
        if (mNativeAdapter instanceof SplashLinkAdapter) {
            return ((SplashLinkAdapter) mNativeAdapter).isLinked();
        }
        return false;
    }




}
