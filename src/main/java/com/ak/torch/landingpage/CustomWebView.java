package com.ak.torch.landingpage;

import android.content.Context;
import android.webkit.WebView;

/**
 * 落地页使用的 WebView:开启脚本与 DOM 存储
 */
final class CustomWebView extends WebView {

    CustomWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
    }
}
