package com.ak.torch.landingpage;

import android.view.View;

/**
 * 关闭落地页
 */
final class CloseClick implements View.OnClickListener {

    private final LandingPageView view;

    CloseClick(LandingPageView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.closeView();
    }
}
