package com.ll.melbelix.webview.bridge;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.ref.WeakReference;

/**
 * A JS function that the page passed to a bridge call; invoke calls it back on the main thread.
 */
public class JsCallback {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final WeakReference<WebView> webViewRef;
    private final String name;
    private final int index;

    public JsCallback(WebView webView, String name, int index) {
        this.webViewRef = new WeakReference<>(webView);
        this.name = name;
        this.index = index;
    }

    public void invoke(Object... args) throws JsCallbackException {
        WebView webView = webViewRef.get();
        if (webView == null) {
            throw new JsCallbackException("the WebView is gone");
        }
        JSONArray array = new JSONArray();
        for (Object arg : args) {
            array.put(arg);
        }
        evaluate(webView, "window[" + JSONObject.quote(name) + "].callback(" + index + "," + array + ");");
    }

    public static void sendEvent(WebView webView, String event) {
        sendEvent(webView, event, null);
    }

    /** Fires a DOM event of that name on the page's document, with data as the event's data. */
    public static void sendEvent(WebView webView, String event, JSONObject data) {
        if (webView == null) {
            return;
        }
        evaluate(webView, "(function(){var e=document.createEvent('Events');e.initEvent(" + JSONObject.quote(event)
                + ",true,true);e.data=" + (data == null ? "{}" : data.toString()) + ";document.dispatchEvent(e);})();");
    }

    private static void evaluate(WebView webView, String script) {
        MAIN.post(() -> webView.evaluateJavascript(script, null));
    }

    public static class JsCallbackException extends Exception {
        public JsCallbackException(String message) {
            super(message);
        }
    }
}
