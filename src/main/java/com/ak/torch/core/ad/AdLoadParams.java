/*
 * Carries one ad load's inputs: the source set at construction plus public controller, native ad,
 * tag and extra fields.
 */
package com.ak.torch.core.ad;

import com.ak.torch.base.ad.AdSource;
import com.ak.torch.base.ad.AdViewController;

public final class AdLoadParams {
    public AdSource source;

    public AdViewController adapter;
    public TorchNativeAd nativeAd;

    public String tag;
    public Object extra;

    public AdLoadParams(AdSource aSource) {
        source = aSource;
    }
}
