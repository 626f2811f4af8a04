package com.ak.torch.landingpage;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 加载进度:更新进度条,加载完成后隐藏
 */
final class ChromeClient extends WebChromeClient {

    private final LandingPageView view;

    ChromeClient(LandingPageView view) {
        this.view = view;
    }

    @Override
    public void onProgressChanged(WebView webView, int newProgress) {
        view.progressBar.setProgress(newProgress);
        view.progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
        view.updateNavButtons();
    }
}
