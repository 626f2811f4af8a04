/*
 * Prepares the process-wide WebView cookie store: it creates the legacy sync manager, turns on
 * cookie acceptance, hands the manager to an optional caller hook and then flushes with a sync. If
 * no cookie manager can be obtained, it returns before acceptance, the hook or the sync run.
 */
package com.ll.melbelix.webview;

import android.content.Context;
import android.util.AndroidRuntimeException;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

/**
 * description WebView的Cookie管理工具
 */

public class CookieHelper {

    public static void configureCookies(Context context, CookieConfigurer configurer) {
        try {
            CookieSyncManager.createInstance(context.getApplicationContext());
        } catch (final Exception e) {
        }

        CookieManager cookieManager = null;
        try {
            // An AndroidRuntimeException here is turned into null, so the guard below ends setup
            // instead of crashing.
            cookieManager = CookieManager.getInstance();
        } catch (final AndroidRuntimeException ignored) {
        }
        if (cookieManager == null) {
            return;
        }

        cookieManager.setAcceptCookie(true);
        if (configurer != null) {
            configurer.onCookieManagerReady(cookieManager);
        }
        CookieSyncManager.getInstance().sync();
    }

    public interface CookieConfigurer {
        void onCookieManagerReady(CookieManager cookieManager);
    }

}
