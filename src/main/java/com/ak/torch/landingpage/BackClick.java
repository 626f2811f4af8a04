package com.ak.torch.landingpage;

import android.view.View;

/**
 * 页面后退(没有历史时关闭)
 */
final class BackClick implements View.OnClickListener {

    private final LandingPageView view;

    BackClick(LandingPageView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.goBack();
    }
}
