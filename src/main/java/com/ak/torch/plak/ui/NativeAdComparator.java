package com.ak.torch.plak.ui;

import com.ak.torch.core.ad.TorchNativeAd;

import java.util.Comparator;

/**
 * Orders ads by app package, so ads of one package count as equal.
 */
final class NativeAdComparator implements Comparator<TorchNativeAd> {

    @Override
    public int compare(TorchNativeAd a, TorchNativeAd b) {
        return a.getAPPInfo().optString("app_pkg").compareTo(b.getAPPInfo().optString("app_pkg"));
    }
}
