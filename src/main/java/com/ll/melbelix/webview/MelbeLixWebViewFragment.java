/*
 * Extends the simple web view fragment so that every URL is rewritten before it loads: a
 * start_from parameter and common parameters are added, then curpage and prepage report
 * parameters. loadUrl loads the rewritten URL at once. preloadUrl only stores it, and the next
 * time the fragment becomes visible that stored URL is loaded. The fragment registers itself as
 * both of the base class's callbacks. Each visibility change is also sent to the page as an
 * onWebViewVisibleHint event.
 */
package com.ll.melbelix.webview;

import android.text.TextUtils;

import com.ll.melbelix.data.network.interceptor.CommonParamInterceptor;
import com.melbelix.utils.ReportUtils;
import com.ll.melbelix.webview.bridge.JsCallback;

import okhttp3.HttpUrl;

import org.json.JSONException;
import org.json.JSONObject;

public class MelbeLixWebViewFragment extends WebViewSimpleFragment
                                        implements ProgressTitleCallback, WebViewCallback {
    /**
     * Query key under which startFrom is appended to every loaded URL.
     */
    private final static String START_FROM_KEY = "start_from";

    /**
     * True only between preloadUrl and the next visible hint or loadUrl call; it makes the
     * deferred load happen once.
     */
    private boolean pendingLoad = false;
    private String pendingUrl;
    /**
     * Raw URL as passed in, before rewriting; used as the lookup key for the page report name.
     */
    private String currentUrl;

    private String startFrom;

    public MelbeLixWebViewFragment() {
        registerCallbacks();
    }

    public MelbeLixWebViewFragment(String startFrom) {
        this.startFrom = startFrom;
        registerCallbacks();
    }

    /**
     * Both constructors call this, so the base class forwards its progress, title, error and
     * navigation events here.
     */
    private void registerCallbacks() {
        setWebChromeCallback(this);
        setWebViewClientCallback(this);
    }

    /**
     * HttpUrl.parse returns null for anything that is not an http or https URL; the resulting
     * exception is caught and the URL is returned unchanged, so common params are skipped too.
     */
    private String appendStartFrom(String url) {
        try {
            HttpUrl httpUrl = HttpUrl.parse(url);
            HttpUrl withStartFrom = httpUrl.newBuilder()
                    .addQueryParameter(START_FROM_KEY, startFrom)
                    .build();
            return CommonParamInterceptor.buildCommonParams(withStartFrom).toString();
        } catch (Exception e) {
            e.printStackTrace();
            return url;
        }
    }

    /**
     * Adds curpage and prepage only when the URL lacks them. For example "…?curpage=home" keeps
     * home, while a bare URL gets its name from sWebPageMap keyed by currentUrl, or "h5" when it
     * is not in the map. Values are added as already encoded, and any failure returns the input
     * untouched.
     */
    private String appendFragmentReportParams(String url) {
        try {
            HttpUrl httpUrl = HttpUrl.parse(url);
            if (httpUrl == null) return url;

            HttpUrl.Builder builder = httpUrl.newBuilder();

            if (TextUtils.isEmpty(httpUrl.queryParameter("curpage"))) {
                builder.addEncodedQueryParameter("curpage", ReportUtils.sWebPageMap.containsKey(currentUrl) ?
                        ReportUtils.sWebPageMap.get(currentUrl) : "h5");
            }

            if (TextUtils.isEmpty(httpUrl.queryParameter("prepage")) && !TextUtils.isEmpty(ReportUtils.sLastPage)) {
                builder.addEncodedQueryParameter("prepage", ReportUtils.sLastPage);
            }

            url = builder.toString();
        } catch (Exception ignore) {}
        return url;
    }

    /**
     * Intentionally empty; the base fragment already switches views on progress and errors before
     * forwarding here.
     */
    @Override
    public void onProgressChanged(FishWebView view, int progress) {

    }

    @Override
    public void onReceivedError(FishWebView view, int errorCode, String description,
                                String failingUrl) {

    }

    @Override
    public void onReceivedTitle(FishWebView view, String title) {

    }

    public void loadUrl(String url) {
        // Cleared so that a later visible hint does not load a stale preloaded URL a second time.
        pendingLoad = false;
        currentUrl = url;
        pendingUrl = appendStartFrom(currentUrl);
        pendingUrl = appendFragmentReportParams(pendingUrl);
        setUrl(pendingUrl);
    }

    @Override
    public boolean shouldOverrideUrl(FishWebView view, String url) {
        // Returns false for every URL, and the base class passes that result back to the web view.
        return false;
    }

    public void preloadUrl(String url) {
        pendingLoad = true;
        currentUrl = url;
        pendingUrl = appendStartFrom(currentUrl);
        pendingUrl = appendFragmentReportParams(pendingUrl);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && pendingLoad && !TextUtils.isEmpty(pendingUrl)) {
            pendingLoad = false;
            // Runs the load that preloadUrl deferred; pendingLoad is cleared first so it happens
            // only once.
            setUrl(pendingUrl);
        }
        // The event is sent on every change, hidden as well as visible, with is_visible carrying
        // the flag.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("is_visible", isVisibleToUser);
        } catch (JSONException ignore) {}
        JsCallback.sendEvent(getWebView(), "onWebViewVisibleHint",
                jsonObject);

    }
}
