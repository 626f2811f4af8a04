/*
 * Orientation sensor listener that calls the view's onOrientationChange on each sensor reading
 * while the display is not portrait. The view enables it on attach and disables it on detach,
 * unless orientation is ignored.
 */
package com.ak.torch.core.loader.view;

import android.content.Context;
import android.content.res.Configuration;
import android.view.OrientationEventListener;

import com.velraria.base.utils.DisplayUtils;

final class AdOrientationListener extends OrientationEventListener {

    private NativeAdView owner;

    AdOrientationListener(NativeAdView view, Context context) {
        super(context);
        owner = view;
    }

    @Override
    public final void onOrientationChanged(int i) {
        if (DisplayUtils.getOrientation() != Configuration.ORIENTATION_PORTRAIT) {
            owner.onOrientationChange();
        }
    }

}
