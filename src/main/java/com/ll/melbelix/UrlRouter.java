package com.ll.melbelix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.melbelix.utils.LogUtils;

/**
 * Opens the targets of action URLs that the server and H5 pages hand out:
 * "webview@&lt;url&gt;" and plain http(s) URLs open the app's web page; "function@&lt;action&gt;" is a
 * native action, sent as a local broadcast of that action (e.g. "function@gotoBookStore").
 */
public class UrlRouter {
    static final String WEB_ACTIVITY = "com.ll.melbelix.webview.MelbeLixWebViewActivity";
    private static final String WEBVIEW = "webview@";
    private static final String FUNCTION = "function@";

    /**
     * @param extra the item the URL came from (template item, task or welfare item), or null
     */
    public static void route(Context context, String url, Object extra) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        if (url.startsWith(WEBVIEW)) {
            openWebPage(context, url.substring(WEBVIEW.length()));
        } else if (url.startsWith(FUNCTION)) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(url.substring(FUNCTION.length())));
        } else if (url.startsWith("http://") || url.startsWith("https://")) {
            openWebPage(context, url);
        } else {
            LogUtils.warn("UrlRouter", "unknown route " + url);
        }
    }

    private static void openWebPage(Context context, String url) {
        Intent intent = new Intent().setClassName(context, WEB_ACTIVITY).putExtra("url", url);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
