/*
 * Hosts one FishWebView in a container built in code, with an optional custom view laid over it.
 * Subclasses supply that view through createContentView and use it for loading and error states.
 * The web view is created lazily, only once the fragment is both visible and has its view, from
 * setUserVisibleHint or onResume. Its progress and error events are handled first, to mark the
 * load done and switch which view shows, and are then forwarded to the callbacks set by
 * subclasses. setUrl before creation only stores the URL; after creation it loads at once.
 */
package com.ll.melbelix.webview;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.ll.melbelix.ui.base.BaseFragment;

/**
 * 简单Webview，仅由webView，无实际内容。
 */
public class WebViewSimpleFragment extends BaseFragment implements View.OnClickListener {

    public final static String WEB_URL_KEY = "web_url";

    private boolean initialized = false;
    /**
     * True once the current load reached 80% progress or hit a network error; it keeps the view
     * switch to a single switch per load.
     */
    private boolean pageLoadDone = false;
    /**
     * Set before creation is attempted, so a failed attempt is not retried until onCreateView
     * resets it.
     */
    private boolean webViewCreated = false;

    private FishWebView webView;
    private String url;
    private FrameLayout webContainer;

    private View customView;

    private ProgressTitleCallback webChromeCallback;
    private WebViewCallback webViewClientCallback;

    /**
     * Runs on every onCreateView, so a non-empty web_url argument overwrites any URL stored
     * earlier through setUrl.
     */
    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            String url = bundle.getString(WEB_URL_KEY);
            if (!TextUtils.isEmpty(url)) {
                this.url = url;
            }
        }
    }

    private void createWebViewIfReady() {
        if (webViewCreated) {
            return;
        }

        // The container exists only after onCreateView; a visible hint that arrives earlier
        // returns here without setting the flag, and onResume retries.
        if (webContainer == null) {
            return;
        }

        webViewCreated = true;
        createWebView();
        loadUrlInWebView();
    }

    private void createWebView() {
        try {
            webView = new FishWebView(getActivity());

            webView.setWebChromeClientCallback(new ProgressTitleCallback() {
                @Override
                public void onProgressChanged(FishWebView view, int progress) {
                    // Example: progress reports of 30, 85 and 100 only switch views at 85; 100 is
                    // just forwarded.
                    if (progress >= 80 && !pageLoadDone) {
                        pageLoadDone = true;
                        updateViewVisibility(false, false);
                    }

                    if (webChromeCallback != null) {
                        webChromeCallback.onProgressChanged(view, progress);
                    }
                }

                @Override
                public void onReceivedTitle(FishWebView view, String title) {
                    if (webChromeCallback != null) {
                        webChromeCallback.onReceivedTitle(view, title);
                    }
                }
            });

            webView.setWebviewClientCallback(new WebViewCallback() {
                @Override
                public void onReceivedError(FishWebView view, int errorCode, String description,
                                            String failingUrl) {

                    // Only these connection-level failures with a non-empty failing URL mark the
                    // load done and show the error state; other errors are only forwarded.
                    if (!TextUtils.isEmpty(failingUrl)
                        && (errorCode == WebViewClient.ERROR_CONNECT
                        || errorCode == WebViewClient.ERROR_HOST_LOOKUP
                        || errorCode == WebViewClient.ERROR_BAD_URL
                        || errorCode == WebViewClient.ERROR_IO
                        || errorCode == WebViewClient.ERROR_TIMEOUT
                        || errorCode == WebViewClient.ERROR_PROXY_AUTHENTICATION
                        || errorCode == WebViewClient.ERROR_UNSUPPORTED_SCHEME
                        || errorCode == WebViewClient.ERROR_UNKNOWN)) {
                        pageLoadDone = true;
                        updateViewVisibility(true, true);
                    }

                    if (webViewClientCallback != null) {
                        webViewClientCallback.onReceivedError(view, errorCode, description,
                                failingUrl);
                    }
                }

                @Override
                public boolean shouldOverrideUrl(FishWebView view, String url) {
                    // The subclass callback decides about navigation; without one, false is
                    // returned.
                    if (webViewClientCallback != null) {
                        return webViewClientCallback.shouldOverrideUrl(view, url);
                    }

                    return false;
                }
            });

            webContainer.addView(webView);
        } catch (RuntimeException e) {
            if (getActivity() != null && !getActivity().isFinishing()) {
                getActivity().finish();;
            }
        }
    }

    private void loadUrlInWebView() {
        if (webView != null) {
            // Reset so that the progress and error handlers can switch views again for this new
            // load.
            pageLoadDone = false;
            webView.loadUrl(url);
            updateViewVisibility(true, false);
        }
    }

    private void updateViewVisibility(boolean loading, boolean error) {
        //没有获取到Activity，直接返回
        if (getActivity() == null) {
            return;
        }

        // Without a custom view the web container is shown even while loading, because there is
        // nothing to cover it.
        if (customView == null) {  //没有自定义视图时直接显示Web
            setViewVisible(webContainer, true);
        } else {  //加载中显示自定义视图并隐藏Web，否则相反
            setViewVisible(customView, loading);
            setViewVisible(webContainer, !loading);
            onLoadStateChanged(loading, error);
        }
    }

    @Override
    protected int getLayoutId() {
        // Returns 0 because onCreateView builds the layout in code instead of inflating one.
        return 0;
    }

    protected void onPrepareView() {

    }

    protected void setViewVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setWebChromeCallback(ProgressTitleCallback callback) {
        this.webChromeCallback = callback;
    }

    public void setWebViewClientCallback(WebViewCallback callback) {
        this.webViewClientCallback = callback;
    }

    protected final void onLoadStateChanged(boolean loading, boolean error) {

    }

    public View createContentView(LayoutInflater inflater, ViewGroup container,
                                  Bundle savedInstanceState) {
        return null;
    }

    /**
     * Before the web view exists this only stores the URL, since loadUrlInWebView needs a non-null
     * webView.
     */
    public void setUrl(String url) {
        this.url = url;
        loadUrlInWebView();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Results go only to the web view's chrome client, and only when both exist.
        if (this.webView != null) {
            if( webView.chromeClient!=null) {
                webView.chromeClient.handleActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        readArguments();

        // Recreating the view leaves any old web view tied to the old container, so it is
        // destroyed and the flag reset; the next visible hint builds a fresh one.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        webViewCreated = false;

        FrameLayout rootLayout = new FrameLayout(getActivity());

        webContainer = new FrameLayout(getActivity());  // Web

        FrameLayout.LayoutParams webLayoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        customView = createContentView(inflater, container, savedInstanceState);

        rootLayout.addView(webContainer, webLayoutParams);

        // Hidden until updateViewVisibility shows it once a load starts or finishes.
        webContainer.setVisibility(View.GONE);

        if (customView != null) {
            rootLayout.addView(customView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        return rootLayout;
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            webView.destroy();
            webView = null;
            webViewCreated = false;
        }

        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (webView != null) {
            webView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Covers the case where the fragment was already visible before its view existed, so that
        // the earlier creation attempt returned early.
        if (getUserVisibleHint() && !webViewCreated) {  // Fragment可见才会触发加载
            createWebViewIfReady();
        }

        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && !webViewCreated) {  // Fragment可见才会触发加载
            createWebViewIfReady();
        }
    }

    public FishWebView getWebView() {
        return webView;
    }

}
