package com.ak.torch.plak.banner.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

/**
 * Makes the two full-size image views the switcher flips between.
 */
final class SwitcherViewFactory implements ViewSwitcher.ViewFactory {
    private Context context;

    SwitcherViewFactory(Context context) {
        this.context = context;
    }

    @Override
    public View makeView() {
        ImageView view = new ImageView(context);
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }
}
