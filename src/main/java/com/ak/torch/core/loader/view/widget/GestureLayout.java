/*
 * Base relative layout that lazily builds one GestureDetector around a TapGestureListener for the
 * ad view passed on the first call. Later calls return the same detector and ignore their
 * argument.
 */
package com.ak.torch.core.loader.view.widget;

import android.content.Context;
import android.view.GestureDetector;
import android.view.View;
import android.widget.RelativeLayout;

import com.ak.base.app.AppUtils;
import com.ak.torch.core.loader.view.splash.TapGestureListener;

/**
 * @description: 手势布局
 */
public abstract class GestureLayout extends RelativeLayout {

    private GestureDetector gestureDetector;

    public GestureLayout(Context context) {
        super(context);
    }

    public final GestureDetector getGestureDetector(View adView) {
        if (gestureDetector == null) {
            gestureDetector = new GestureDetector(AppUtils.getContext(), new TapGestureListener(adView));
        }
        return gestureDetector;
    }

}
