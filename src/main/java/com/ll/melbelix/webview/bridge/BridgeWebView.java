package com.ll.melbelix.webview.bridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * WebView whose JS interfaces go through prompt(): addJavascriptInterface only registers the object,
 * and BridgeChromeClient injects a shim that sends each call as JSON, with JSON objects passed as
 * JSONObject and JS functions as JsCallback.
 */
public class BridgeWebView extends WebView {
    private final Map<String, Object> bridges = new LinkedHashMap<>();

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addJavascriptInterface(Object object, String name) {
        bridges.put(name, object);
    }

    static String buildShim(String name, Object object) {
        Set<String> methods = new LinkedHashSet<>();
        for (Method method : object.getClass().getMethods()) {
            if (method.isAnnotationPresent(JavascriptInterface.class)) {
                methods.add(method.getName());
            }
        }
        return "(function(n,ms){if(window[n])return;var cbs=[];var o={callback:function(i,a){var f=cbs[i];if(f)f.apply(null,a);}};"
                + "ms.forEach(function(m){o[m]=function(){var a=[];for(var i=0;i<arguments.length;i++){var v=arguments[i];"
                + "if(typeof v=='function'){cbs.push(v);a.push({__cb:cbs.length-1});}else a.push(v);}"
                + "return prompt(JSON.stringify({obj:n,func:m,args:a}));};});window[n]=o;})("
                + JSONObject.quote(name) + "," + new JSONArray(methods) + ");";
    }

    private String dispatch(String message) throws Exception {
        JSONObject call = new JSONObject(message);
        String name = call.getString("obj");
        Object object = bridges.get(name);
        JSONArray args = call.optJSONArray("args");
        int count = args == null ? 0 : args.length();
        for (Method method : object.getClass().getMethods()) {
            Class<?>[] types = method.getParameterTypes();
            if (!method.getName().equals(call.getString("func")) || types.length != count
                    || !method.isAnnotationPresent(JavascriptInterface.class)) {
                continue;
            }
            Object[] values = new Object[count];
            for (int i = 0; i < count; i++) {
                values[i] = convert(types[i], args.isNull(i) ? null : args.get(i), name);
            }
            Object result = method.invoke(object, values);
            return result == null ? "" : result.toString();
        }
        throw new NoSuchMethodException(message);
    }

    private Object convert(Class<?> type, Object value, String name) {
        if (type == JsCallback.class) {
            return value instanceof JSONObject ? new JsCallback(this, name, ((JSONObject) value).optInt("__cb")) : null;
        } else if (type == boolean.class) {
            return Boolean.TRUE.equals(value) || "true".equals(value);
        } else if (type == int.class) {
            return value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(String.valueOf(value));
        } else if (type == String.class) {
            return value == null ? null : value.toString();
        }
        return value;
    }

    public class BridgeChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            for (Map.Entry<String, Object> bridge : bridges.entrySet()) {
                view.evaluateJavascript(buildShim(bridge.getKey(), bridge.getValue()), null);
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            if (message == null || !message.startsWith("{\"obj\"")) {
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }
            try {
                result.confirm(dispatch(message));
            } catch (Exception e) {
                result.cancel();
            }
            return true;
        }
    }
}
