package com.ak.torch.landingpage;

import android.view.View;

/**
 * 重新加载页面
 */
final class RefreshClick implements View.OnClickListener {

    private final LandingPageView view;

    RefreshClick(LandingPageView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.webView.reload();
        view.resetState();
    }
}
