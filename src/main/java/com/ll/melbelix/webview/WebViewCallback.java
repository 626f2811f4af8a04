/*
 * Lets the host observe load errors and claim URLs before FishWebView applies its own scheme
 * handling.
 */
package com.ll.melbelix.webview;

/**
 * description WebViewClient相关的回调
 */
public interface WebViewCallback {

    void onReceivedError(FishWebView view, int errorCode, String description, String failingUrl);

    boolean shouldOverrideUrl(FishWebView webView, String url);
}
