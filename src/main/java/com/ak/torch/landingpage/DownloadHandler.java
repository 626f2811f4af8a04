package com.ak.torch.landingpage;

import android.webkit.DownloadListener;

import com.ak.torch.base.tool.DeepLinkHelper;

/**
 * 页面中的下载链接交给浏览器
 */
final class DownloadHandler implements DownloadListener {

    DownloadHandler(LandingPageView view) {
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        DeepLinkHelper.openInBrowser(url);
    }
}
