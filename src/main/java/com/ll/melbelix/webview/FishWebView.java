/*
 * A WebView subclass configured once, from its constructor: JavaScript, zoom, storage,
 * geolocation, mixed content and a user agent with an app suffix are set, then its own page
 * client, chrome client, download listener and a JS bridge object are installed. The page client
 * forwards load errors and URL decisions to an optional WebViewCallback and opens non-web schemes
 * in other apps. The chrome client forwards progress and title to an optional
 * ProgressTitleCallback and opens file pickers, whose results the host activity must pass back
 * through handleActivityResult. The bridge's back-press flag decides whether the back key goes to
 * the page as an event or to history navigation.
 */
package com.ll.melbelix.webview;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melbelix.utils.LogUtils;
import com.ll.melbelix.webview.bridge.BridgeWebView;
import com.ll.melbelix.webview.bridge.JsCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Headers;

/**
 * description WebView封装类
 */

public class FishWebView extends BridgeWebView {

    /**
     * Name under which jsBridge is exposed to page JavaScript, so pages reach its annotated
     * methods through this global name.
     */
    public static final String JS_INTERFACE_NAME = "yyzs_webview";

    /**
     * Public so the host activity can pass file-picker results to handleActivityResult.
     */
    public FishWebView.WrappedChromeClient chromeClient;
    /**
     * Created in initWebSettings from the constructor, so destroy and onKeyDown can dereference it
     * after construction.
     */
    public WebViewJsBridge jsBridge;
    /**
     * One-shot flag: the next doUpdateVisitedHistory call wipes back history and resets it, so
     * only one history update is affected.
     */
    private boolean clearHistoryFlag;

    private String userAgent;
    private Activity activity;

    private ProgressTitleCallback progressTitleCallback;
    private WebViewCallback webViewCallback;

    public void setClearHistoryFlag(boolean clearHistoryFlag) {
        this.clearHistoryFlag = clearHistoryFlag;
    }

    /**
     * The activity is stored before initWebSettings runs, because that method builds the JS bridge
     * from it; a null attribute set goes to the superclass.
     */
    public FishWebView(Activity activity) {
        super(activity, null);
        this.activity = activity;
        initWebSettings();
    }

    /**
     * Appends the app marker to the platform default agent, e.g. a default of "Mozilla/5.0 (...)"
     * becomes "Mozilla/5.0 (...);melbelix".
     */
    private String buildUserAgent(WebSettings webSettings) {
        return webSettings.getUserAgentString() + ";melbelix";
    }

    /**
     * Static so it works on any WebView; a null view is a no-op, and exceptions from clearHistory
     * are logged and swallowed.
     */
    public static void clearHistorySafely(WebView webView) {
        if (webView == null) {
            return;
        }
        try {
            webView.clearHistory();
        } catch (Exception e) {
            LogUtils.debug("safeClearHistory", e.getMessage());
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void initWebSettings() {

        // Remote inspection of page content follows the app's logging switch; the API only exists
        // from API 19.
        if (Build.VERSION.SDK_INT >= 19) {
            WebView.setWebContentsDebuggingEnabled(LogUtils.enabled | false);
        }

        // From API 21 each WebView rejects third-party cookies by default, so this instance opts
        // in.
        if (Build.VERSION.SDK_INT >= 21) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(this, true);
        }

        WebSettings webSettings = getSettings();

        // Javascript
        try {
            webSettings.setJavaScriptEnabled(true);
        }catch (NullPointerException e){
            webSettings.setJavaScriptEnabled(true);
        }

        // 放大缩小
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setDisplayZoomControls(false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//兼容模式下允许图片等被动混合内容
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // 自适应屏幕
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setUseWideViewPort(true);

        // 数据库和位置
        webSettings.setDatabaseEnabled(true);
        webSettings.setGeolocationEnabled(true);
        // A path under the app's database directory is resolved and only its parent directory is
        // kept as geolocation storage.
        webSettings.setGeolocationDatabasePath(getContext().getApplicationContext().getDatabasePath(" ")
                .getParent());

        // DOM 存储
        webSettings.setDomStorageEnabled(true);

        // UA中加入fishreader字段
        userAgent = buildUserAgent(webSettings);
        // The result is cached in userAgent, so getUserAgent returns exactly the string set here.
        webSettings.setUserAgentString(userAgent);

        // 开启 Application Caches 功能
        webSettings.setAppCacheEnabled(true);

        webSettings.setAllowFileAccess(true);

        webSettings.setTextSize(WebSettings.TextSize.NORMAL);

        // These clients read webViewCallback, progressTitleCallback and clearHistoryFlag from this
        // instance at call time, so callbacks set after construction still take effect.
        setWebViewClient(new WrappedWebViewClient());
        chromeClient = new WrappedChromeClient();
        setWebChromeClient(chromeClient);

        // jsBridge has no initializer, so on the constructor path this creates it with the stored
        // activity.
        if (jsBridge == null) {
            jsBridge = new WebViewJsBridge(activity);
        }

        // JS接口
        addJavascriptInterface(jsBridge, JS_INTERFACE_NAME);

        setHorizontalScrollbarOverlay(true);
        setVerticalScrollBarEnabled(true);
        setVerticalScrollbarOverlay(true);

        setScrollbarFadingEnabled(true);

        //滚动条显示在内容区域外并覆盖在内容之上
        setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        // Downloads are not handled inside the app; the listener hands the URL to an external
        // viewer.
        setDownloadListener(new DownloadWrapperListener());
    }

    /**
     * The WebView is torn down first, then the bridge disposes its pending subscriptions and drops
     * its activity reference.
     */
    @Override
    public void destroy() {
        super.destroy();
        jsBridge.destroy();
    }

    /**
     * 获取当前的userAgent
     */
    public String getUserAgent() {
        return userAgent;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Read on every progress and title event; null stops forwarding but default handling still
     * runs.
     */
    public void setWebChromeClientCallback(ProgressTitleCallback progressTitleCallback) {
        this.progressTitleCallback = progressTitleCallback;
    }

    /**
     * 设置WebViewClient相关的回调
     */
    public void setWebviewClientCallback(WebViewCallback webViewCallback) {
        // With null, errors only reach the default handler and URL decisions use the scheme rule
        // alone.
        this.webViewCallback = webViewCallback;
    }

    /**
     * Page client whose behavior depends on the outer view's flag and callback fields.
     */
    public class WrappedWebViewClient extends WebViewClient {

        /**
         * 处理响应头
         */
        private Map<String, String> collectHeaders(final Headers headers) {
            // Keys are lower-cased names and repeated values are joined with commas, e.g. two
            // Set-Cookie lines a and b give "set-cookie" -> "a,b". A repeated name is visited once
            // per occurrence and rewrites the same joined value.
            final Map<String, String> responseHeaders = new HashMap<>();
            for (int i = 0, size = headers.size(); i < size; i++) {
                final String headerName = headers.name(i).toLowerCase(Locale.US);
                final List<String> headerValues = headers.values(headerName);
                final StringBuilder stringBuilder = new StringBuilder(2);
                for (final String value : headerValues) {
                    if (stringBuilder.length() > 0) {
                        stringBuilder.append(',');
                    }
                    stringBuilder.append(value);
                }
                responseHeaders.put(headerName, stringBuilder.toString());
            }
            return responseHeaders;
        }

        /**
         * When the flag is set, history is cleared on this update and the flag is reset, so later
         * navigations keep their history.
         */
        @Override
        public void doUpdateVisitedHistory(WebView webView, String s, boolean b) {
            if (clearHistoryFlag) {
                clearHistorySafely(webView);
                clearHistoryFlag = false;
            }
            super.doUpdateVisitedHistory(webView, s, b);
        }


        /**
         * The host callback is notified before the default handling; the cast assumes this client
         * is installed on a FishWebView.
         */
        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            if (webViewCallback != null) {
                webViewCallback.onReceivedError((FishWebView) webView, errorCode, description, failingUrl);
            }
            super.onReceivedError(webView, errorCode, description, failingUrl);
        }

        /**
         * Defers to the default, so WebView loads the resource itself.
         */
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest url) {
            return super.shouldInterceptRequest(webView, url);
        }

        /**
         * Same pass-through for the older string-URL overload.
         */
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
            return super.shouldInterceptRequest(webView, url);
        }

        /**
         * Decision order: the host callback can claim any URL first; otherwise http and https stay
         * in the WebView (false), and every other scheme, e.g. tel:123, is sent to the system as a
         * VIEW intent and kept out of the WebView (true). The prefix test is case-sensitive, so
         * "HTTPS:" takes the external route.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (webViewCallback != null && webViewCallback.shouldOverrideUrl((FishWebView) view, url)) {
                return true;
            }
            if (url.startsWith("http:") || url.startsWith("https:")) {
                return false;
            }

            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                view.getContext().startActivity(intent);
            } catch (Exception e) { //防止crash (如果手机上没有安装处理某个scheme开头的url的APP, 会导致crash)
                e.printStackTrace();
            }
            return true;//非http链接不在WebView中加载
        }
    }

    /**
     * Chrome client that stores a pending file-picker callback, opens a system chooser and answers
     * it from handleActivityResult, clearing each callback after its answer.
     */
    public class WrappedChromeClient extends BridgeChromeClient {

        /**
         * Pending single-file callback, set by the fileChooserCallback entry points.
         */
        public ValueCallback<Uri> uploadMessage;
        /**
         * Pending multi-file callback, set by onShowFileChooser.
         */
        private ValueCallback<Uri[]> uploadMessageAboveL;
        /**
         * handleActivityResult ignores results carrying any other request code.
         */
        public static final int FILE_CHOOSER_REQUEST_CODE = 100;

        /**
         * Returning true tells WebView this client owns filePathCallback and will call
         * onReceiveValue later.
         */
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            setUploadMessageAboveL(filePathCallback);
            return true;
        }

        /**
         * Entry point with the older single-Uri signature; it opens the same generic chooser.
         */
        public void fileChooserCallback(ValueCallback<Uri> uploadMsg) {
            setUploadMessage(uploadMsg);
        }

        /**
         * Accept type and capture mode are ignored; any content type can be picked.
         */
        public void fileChooserCallbackWithTypes(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            setUploadMessage(uploadMsg);
        }

        private void setUploadMessage(ValueCallback<Uri> uploadMessage) {
            this.uploadMessage = uploadMessage;
            launchFileChooser();
        }

        private void setUploadMessageAboveL(ValueCallback<Uri[]> valueCallback) {
            uploadMessageAboveL = valueCallback;
            launchFileChooser();
        }

        /**
         * The chooser only starts when the context is an Activity, because a result is needed;
         * with any other context the stored callback stays pending.
         */
        private void launchFileChooser() {
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("*/*");
            if (getContext() != null && getContext() instanceof Activity) {
                ((Activity) getContext()).startActivityForResult(Intent.createChooser(i, "请选择"),
                        FILE_CHOOSER_REQUEST_CODE);
            }
        }

        /**
         * The single-Uri callback gets the returned data, or null when cancelled or when no intent
         * came back. The multi-Uri callback gets ClipData items when several were picked, a data
         * string replaces them if present, and cancellation yields null.
         */
        public void handleActivityResult(int requestCode, int resultCode, Intent intent) {
            if (requestCode == FILE_CHOOSER_REQUEST_CODE) {
                if (uploadMessage != null) {
                    Uri uri = intent == null ? null : (resultCode == Activity.RESULT_OK ? intent.getData() : null);
                    uploadMessage.onReceiveValue(uri);
                    uploadMessage = null;
                }

                // Intent.getClipData needs API 16, so older versions stop after the single-Uri
                // path.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    return;
                }

                if (uploadMessageAboveL != null) {
                    Uri[] results = null;
                    if (resultCode == Activity.RESULT_OK && intent != null) {
                        String dataString = intent.getDataString();
                        ClipData clipData = intent.getClipData();
                        if (clipData != null) {
                            results = new Uri[clipData.getItemCount()];
                            for (int i = 0; i < clipData.getItemCount(); i++) {
                                ClipData.Item item = clipData.getItemAt(i);
                                results[i] = item.getUri();
                            }
                        }

                        // If both ClipData and a data string are present, results ends up holding
                        // only the data string's Uri.
                        if (dataString != null) {
                            results = new Uri[]{Uri.parse(dataString)};
                        }
                    }

                    // Called even with null, so WebView's pending chooser is released.
                    uploadMessageAboveL.onReceiveValue(results);
                    uploadMessageAboveL = null;
                }
            }
        }

        /**
         * Default handling runs before the host is notified; the cast assumes a FishWebView.
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (progressTitleCallback != null) {
                progressTitleCallback.onProgressChanged((FishWebView) view, newProgress);
            }
        }

        /**
         * Same order as progress: default handling first, then the host callback.
         */
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (progressTitleCallback != null) {
                progressTitleCallback.onReceivedTitle((FishWebView) view, title);
            }
        }
    }

    /**
     * When the page asked to intercept back, an "onBackKeyDown" event goes to JavaScript and the
     * key is consumed; otherwise the view steps back in history if it can, and only with no
     * history does the key reach the default handler.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((KeyEvent.KEYCODE_BACK == keyCode) && (KeyEvent.ACTION_DOWN == event.getAction())) {
            if (jsBridge.interceptBackPress) {
                JsCallback.sendEvent(this, "onBackKeyDown");
                return true;
            } else if (canGoBack()) {
                goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Hands each download URL to an external VIEW intent; user agent, disposition, MIME type and
     * length are ignored, and failures such as no matching app are printed.
     */
    public class DownloadWrapperListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype,
                                    long contentLength) {
            LogUtils.debug("DownloadWrapperListener", url + "");
            try {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                getContext().startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
