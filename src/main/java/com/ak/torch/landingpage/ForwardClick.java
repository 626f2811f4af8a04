package com.ak.torch.landingpage;

import android.view.View;

/**
 * 页面前进
 */
final class ForwardClick implements View.OnClickListener {

    private final LandingPageView view;

    ForwardClick(LandingPageView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.webView.goForward();
    }
}
