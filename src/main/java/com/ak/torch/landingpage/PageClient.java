package com.ak.torch.landingpage;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ak.torch.base.tool.DeepLinkHelper;

/**
 * 页面加载完成进入第 4 阶段;非 http(s) 地址交给能打开它的应用
 */
final class PageClient extends WebViewClient {

    private final LandingPageView view;

    PageClient(LandingPageView view) {
        this.view = view;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        if (url != null && !url.startsWith("http://") && !url.startsWith("https://")) {
            DeepLinkHelper.resolveDeepLink(url, null);
            return true;
        }
        return false;
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        LandingPageView.enterPhaseFour(view);
        view.updateNavButtons();
    }
}
