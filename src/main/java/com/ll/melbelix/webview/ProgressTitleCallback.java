/*
 * Receives page load progress and title changes forwarded by FishWebView's chrome client.
 */
package com.ll.melbelix.webview;

/**
 * description webview的进度回调和标题回调
 */
public interface ProgressTitleCallback {

    void onProgressChanged(FishWebView webView, int newProgress);

    void onReceivedTitle(FishWebView webView, String title);
}
