/*
 * Bridges OkHttp cookies to the WebView CookieManager singleton, so cookies set by API responses
 * and by web pages live in one store. Each response writes its cookies under the full request URL.
 * Each request reads the stored cookie string back and parses it into Cookie objects.
 */
package com.ll.melbelix.data.network.cookie;

import android.webkit.CookieManager;

import com.ll.melbelix.App;
import com.ll.melbelix.report.ClickReporter;
import com.ll.melbelix.webview.CookieHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

import org.jetbrains.annotations.NotNull;

/**
 * 对WebView的cookie进行处理
 */
public class WebCookieJar implements CookieJar {

    private CookieManager cookieManager;

    public WebCookieJar() {
        this.cookieManager = CookieManager.getInstance();
    }

    @Override
    public void saveFromResponse(@NotNull HttpUrl url, @NotNull List<Cookie> cookies) {

        String urlStr = url.toString();

        for (Cookie cookie : cookies) {
            cookieManager.setCookie(urlStr, cookie.toString());
        }

        CookieHelper.configureCookies(App.getAppContext(), null);

    }

    @NotNull
    @Override
    public List<Cookie> loadForRequest(@NotNull HttpUrl url) {

        String urlStr = url.toString();

        // CookieManager returns all matching cookies joined by semicolons, or null when there are
        // none.
        String cookieString = cookieManager.getCookie(urlStr);
        if (cookieString == null || cookieString.isEmpty()) {
            return Collections.emptyList();
        }

        String[] cookieHeaders = cookieString.split(";");
        List<Cookie> cookies = new ArrayList<>(cookieHeaders.length);
        for (String header : cookieHeaders) {
            // Cookie.parse returns null for a piece it cannot read. Such pieces are dropped and
            // reported with the URL and raw text, and the request still goes out.
            Cookie cookie = Cookie.parse(url, header);
            if (cookie != null) {
                cookies.add(cookie);
            } else {
                ClickReporter.of("parsenull")
                        .page("cookie")
                        .addParam("url", urlStr)
                        .addParam("cookie_header", header)
                        .report();
            }
        }
        return cookies;
    }
}
