/*
 * Shows a web page in a WebViewSimpleFragment, taking the address from the "url" extra or, failing
 * that, from the "url" query parameter of the intent's data URI. parseIntent rewrites the address
 * with common parameters and report parameters and keeps the unmodified one in originalUrl.
 * attachFragment registers this activity as both the chrome and the client callback, and
 * loadInitialUrl passes the rewritten address to the fragment. Back and key presses go to the web
 * view's history first. Page tracking reads and writes the static ReportUtils fields sCurrPage and
 * sLastPage, which are shared across screens.
 */
package com.ll.melbelix.webview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.ll.melbelix.App;
import com.ll.melbelix.data.network.interceptor.CommonParamInterceptor;
import com.ll.melbelix.ui.base.BaseRxActivity;
import com.melbelix.utils.ReportUtils;
import com.ll.melbelix.webview.bridge.JsCallback;
import com.ll.freereader2.R;

import java.util.HashMap;

import okhttp3.HttpUrl;

public class MelbeLixWebViewActivity extends BaseRxActivity
                                    implements View.OnClickListener, ProgressTitleCallback,
                                               WebViewCallback {
    public final static String FULL_SCREEN_KEY = "full_screen";
    public final static String PAGE_ID_KEY = "page_id";
    public final static String TITLE_KEY = "title";
    public final static String URL_KEY = "url";

    protected final static String NO_TITLE_KEY = "notitle";

    /**
     * 解析后的Url，不同于{@link #originalUrl}.
     */
    protected String url;

    /**
     * 原始Url.
     */
    protected String originalUrl;

    protected String title;
    protected String noTitle;
    protected String pageId;

    protected WebViewSimpleFragment webViewFragment;

    /**
     * Only the URL extra is set, and any Throwable from startActivity is printed and dropped, so
     * callers never see a launch failure.
     */
    public static void start(Context context, String url) {
        Intent intent = new Intent(context, MelbeLixWebViewActivity.class);
        intent.putExtra(URL_KEY, url);
        try {
            context.startActivity(intent);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * 处理参数
     **/
    private String resolveUrl(String url) {
        // HttpUrl.parse yields null for addresses that are not http or https; any exception while
        // building makes the input come back unchanged.
        try {
            HttpUrl httpUrl = HttpUrl.parse(url);
            return CommonParamInterceptor.buildCommonParams(httpUrl).toString();
        } catch (Exception e) {
            e.printStackTrace();
            return url;
        }
    }

    /**
     * Adds curpage and prepage only when the address lacks them, so values already in the link
     * win. curpage is looked up in sWebPageMap by originalUrl rather than by the rewritten
     * address, with "h5" as the default; prepage is added only when sLastPage is non-empty.
     * Example: no map entry and sLastPage "home" give "...?curpage=h5&prepage=home".
     */
    private String appendReportParams(String url) {
        try {
            HttpUrl httpUrl = HttpUrl.parse(url);
            if (httpUrl == null) return url;

            HttpUrl.Builder builder = httpUrl.newBuilder();

            if (TextUtils.isEmpty(httpUrl.queryParameter("curpage"))) {
                builder.addEncodedQueryParameter("curpage", ReportUtils.sWebPageMap.containsKey(originalUrl) ?
                        ReportUtils.sWebPageMap.get(originalUrl) : "h5");
            }

            if (TextUtils.isEmpty(httpUrl.queryParameter("prepage")) && !TextUtils.isEmpty(ReportUtils.sLastPage)) {
                builder.addEncodedQueryParameter("prepage", ReportUtils.sLastPage);
            }

            // Reached only when parsing succeeded; an exception before this point returns the
            // input unchanged.
            url = builder.toString();
        } catch (Exception ignore) {}
        return url;
    }
    @Override
    protected void reportPageTime(long startTime) {
        HashMap<String, String> act = new HashMap<>();
        act.put("enter_time", String.valueOf(startTime));
        act.put("end_time", String.valueOf(System.currentTimeMillis()));
        ReportUtils.count(App.getAppContext(), ReportUtils.sCurrPage + "_all_0_time", act);

        ReportUtils.sLastPage = !TextUtils.isEmpty(ReportUtils.sCurrPage) ? ReportUtils.sCurrPage : "h5";
    }

    @Override
    public void onProgressChanged(FishWebView view, int progress) { }

    @Override
    public void onReceivedError(FishWebView view, int errorCode, String description,
                                String failingUrl) { }

    @Override
    public void onReceivedTitle(FishWebView view, String title) { }

    /**
     * Before attachFragment has run, only the field is updated and the fragment has no address to
     * show.
     */
    public void setUrl(String url) {
        this.url = url;
        if (this.webViewFragment != null) {
            this.webViewFragment.setUrl(url);
        }
    }

    @Override
    public boolean shouldOverrideUrl(FishWebView view, String url) {
        // Returning false leaves every navigation to the WebView's own handling.
        return false;
    }

    /**
     * FLAG_LAYOUT_NO_LIMITS is added only when entering full screen; leaving clears only
     * FLAG_FULLSCREEN.
     */
    protected void setFullScreen(boolean fullScreen) {
        if (fullScreen) {
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attrs);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attrs);

        }
    }

    @Override
    protected void initData() {
        super.initData();
        parseIntent();
    }

    @Override
    protected void setupContent() {
        super.setupContent();
        setupWebView();
    }

    @Override
    protected void loadPageData() {
        super.loadPageData();
        loadInitialUrl();
    }

    /**
     * Returns false only when there is no intent. pageId from the extra is replaced by the
     * rewritten address's page_id query parameter whenever url is non-empty, and it becomes null
     * if that parameter is absent.
     */
    protected boolean parseIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            return false;
        }

        title = intent.getStringExtra(TITLE_KEY);

        url = intent.getStringExtra(URL_KEY);

        pageId = intent.getStringExtra(PAGE_ID_KEY);

        if (TextUtils.isEmpty(url) && intent.getData() != null) {
            url = intent.getData().getQueryParameter(URL_KEY);
        }

        originalUrl = null;
        if (url != null) {
            // Keeps the address as launched, so sWebPageMap lookups use the same key that was
            // passed in.
            originalUrl = new StringBuilder(url).toString();
        }

        if (!TextUtils.isEmpty(url)) {  // 处理
            // Common parameters are added first, so appendReportParams checks the query of the
            // already rewritten address.
            url = resolveUrl(url);
            url = appendReportParams(url);

            try {
                Uri uri = Uri.parse(url);
                noTitle = uri.getQueryParameter(NO_TITLE_KEY);
                pageId = uri.getQueryParameter(PAGE_ID_KEY);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return true;
    }

    /**
     * onSetupExtras runs before the fragment is created, letting subclasses prepare state first.
     */
    protected void setupWebView() {
        onSetupExtras();
        attachFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview;
    }

    protected void onSetupExtras() {

    }

    @Override
    protected void updateCurrentPage() {
        // A null or unparseable originalUrl makes this block throw; the exception is caught and
        // the map lookup below decides instead.
        try {
            HttpUrl httpUrl = HttpUrl.parse(originalUrl);
            if (!TextUtils.isEmpty(httpUrl.queryParameter("curpage"))) {
                // 若url已拼接curpage参数，则尊重
                ReportUtils.sCurrPage = httpUrl.queryParameter("curpage");
                return;
            }
        } catch (Exception ignore) {}

        ReportUtils.sCurrPage = ReportUtils.sWebPageMap.get(originalUrl) != null ?
                ReportUtils.sWebPageMap.get(originalUrl) : "h5";
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

        // Only request code 100 is forwarded, and only when the fragment exists; every other
        // result goes to the default handling.
        if (requestCode == 100 && webViewFragment != null) {
            webViewFragment.onActivityResult(requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        goBackOrFinish();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // If the web view consumes the key, the activity's default handling, including back, is
        // skipped.
        if (webViewFragment!=null && webViewFragment.getWebView()!=null) {
            if (webViewFragment.getWebView().onKeyDown(keyCode,event)) {
                return true;
            }
        }

        return super.onKeyDown(keyCode,event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent == null) {
            return;
        }

        // setIntent is needed so that getIntent inside parseIntent reads the new intent; the
        // existing fragment then loads the new address without being recreated.
        setIntent(intent);
        parseIntent();
        loadInitialUrl();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (webViewFragment != null) {
            // Tells the page's script that the activity resumed each time onResume runs.
            JsCallback.sendEvent(webViewFragment.getWebView(), "onWebViewResume");
        }
    }

    /**
     * Steps back through the web history and finishes only when there is no fragment, no web view
     * or no history left.
     */
    protected void goBackOrFinish() {
        if (webViewFragment == null) {
            finish();
            return;
        }

        FishWebView webView = webViewFragment.getWebView();
        if (webView == null) {
            finish();
            return;
        }

        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    /**
     * replace removes any fragment already in fragment_webview. commitAllowingStateLoss lets the
     * commit go through even after the state has been saved. The new fragment receives an address
     * only through a later setUrl call.
     */
    protected void attachFragment() {
        webViewFragment = new WebViewSimpleFragment();
        webViewFragment.setWebChromeCallback(this);
        webViewFragment.setWebViewClientCallback(this);

        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fragment_webview, webViewFragment)
                .commitAllowingStateLoss();
    }

    protected void loadInitialUrl() {
        loadUrl();
    }

    /**
     * Routes through setUrl, so an empty or null url is still handed to the fragment.
     */
    protected void loadUrl() {
        setUrl(url);
    }
}
