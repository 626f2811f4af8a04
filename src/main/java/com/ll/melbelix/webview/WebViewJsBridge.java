/*
 * Object exposed to page JavaScript that lets pages close or step back in the host activity, route
 * URLs, open pages, share, start social authorization and login, report events, read and write web
 * preferences, copy text and query login state. JavaScript calls arrive on WebView's background
 * bridge thread, so UI actions are posted to the main looper, while RxJava results are observed on
 * the main thread and answered through JsCallback objects, error replies mostly as JSON strings
 * with code and msg. The host activity is held weakly, and each subscription goes into one
 * CompositeDisposable that destroy disposes.
 */
package com.ll.melbelix.webview;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ll.melbelix.App;
import com.ll.melbelix.RxBus;
import com.ll.melbelix.UrlRouter;
import com.ll.melbelix.login.LoginManager;
import com.ll.melbelix.login.event.LoginSession;
import com.ll.melbelix.login.data.bean.UserBean;
import com.ll.melbelix.net.api.sign.SignatureUtils;
import com.ll.melbelix.reader.event.coupon.CouponExchangeEvent;
import com.ll.melbelix.social.ShareAppChecker;
import com.ll.melbelix.social.SocialException;
import com.ll.melbelix.social.model.AuthResult;
import com.ll.melbelix.social.model.ShareResult;
import com.melbelix.utils.ClipboardUtils;
import com.melbelix.utils.ReportUtils;
import com.ll.melbelix.webview.bridge.JsCallback;
import com.ll.melbelix.webview.storage.WebSharedPrefs;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * description 网页与客户端进行交互的帮助类
 */

public class WebViewJsBridge {

    private static final String JAVASCRIPT_INTERFACE_ANNOTATION = "JavascriptInterface";


    /**
     * Held weakly so the bridge does not keep a finished activity alive; each use re-reads it and
     * copes with a cleared reference.
     */
    private WeakReference<Activity> activityRef;

    /**
     * Holds auth, share and login subscriptions; once disposed, any subscription added later is
     * disposed immediately by RxJava.
     */
    protected CompositeDisposable disposables;

    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private Gson gson = new Gson();

    /**
     * Set from the page and read by FishWebView.onKeyDown to send the back key to JavaScript
     * instead of history.
     */
    public boolean interceptBackPress = false;

    public WebViewJsBridge(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
        disposables = new CompositeDisposable();
    }

    /**
     * After this, posted actions that need the activity return early because the reference is
     * cleared.
     */
    public void destroy() {
        if (disposables != null && !disposables.isDisposed()) {
            disposables.dispose();
        }
        activityRef.clear();
    }

    @JavascriptInterface
    public void setInterceptBackPress(boolean interceptBackPress) {
        this.interceptBackPress = interceptBackPress;
    }

    @JavascriptInterface
    public void close() {
        // Posted because finish must run on the main thread; a collected or finishing activity is
        // left alone.
        mainHandler.post(this::finishActivity);
    }

    /**
     * 页面内返回，宿主不是FishReaderWebViewActivity时关闭页面
     */
    @JavascriptInterface
    public void goBack() {
        mainHandler.post(this::handleBack);
    }

    /**
     * Inside the app's own web activity, back goes through its goBackOrFinish; any other host
     * falls back to close, which posts a finish.
     */
    private void handleBack() {
        if (activityRef.get() == null) {
            return;
        }
        if (!activityRef.get().isFinishing()) {
            if (activityRef.get() instanceof MelbeLixWebViewActivity) {
                ((MelbeLixWebViewActivity) activityRef.get()).goBackOrFinish();
            } else {
                close();
            }
        }
    }

    @JavascriptInterface
    public void routerJumpTo(String url) {
        // Routing runs on the main thread and does nothing once the activity is gone.
        mainHandler.post(() -> routeTo(url));
    }

    /**
     * 发起第三方授权
     */
    @JavascriptInterface
    public void beginSocialAuth(JSONObject jsonObject, JsCallback callback, JsCallback errorCallback) {
        // Calls without a live activity or a "target" key return without invoking any callback.
        // The target integer is passed to fetchUserInfo, which runs on an io thread, and the reply
        // is delivered on the main thread.
        if (activityRef == null || activityRef.get() == null || jsonObject == null || !jsonObject.has("target")) {
            return;
        }
        disposables.add(ShareAppChecker.fetchUserInfo(activityRef.get(), jsonObject.optInt("target"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((AuthResult result) -> replyWithShareResult(callback, errorCallback, result),
                        (Throwable error) -> replyWithError(errorCallback, error)));
    }

    @JavascriptInterface
    public void openWebPage(String url) {
        mainHandler.post(() -> openWebPageActivity(url));
    }

    /**
     * The overloads let pages pass zero, one or two callbacks; all end in the three-argument form.
     */
    @JavascriptInterface
    public void share(JSONObject jsonObject) {
        share(jsonObject, null, null);
    }


    @JavascriptInterface
    public void share(JSONObject jsonObject, JsCallback callback) {
        share(jsonObject, callback, null);
    }

    @JavascriptInterface
    public void share(JSONObject jsonObject, JsCallback callback, JsCallback errorCallback) {
        // Sharing only works inside the app's web activity; in any other host only the error
        // callback runs, with no arguments.
        if (activityRef.get() instanceof MelbeLixWebViewActivity) {
            MelbeLixWebViewActivity realActivity = (MelbeLixWebViewActivity) activityRef.get();
            Disposable disposable = WebViewShareHelper.shareFromJson(realActivity, jsonObject)
                    .subscribe(shareResult -> callSimpleSuccess(callback, shareResult), error -> callErrorCallback(errorCallback, error));
            disposables.add(disposable);
        } else {
            try {
                if (errorCallback != null) {
                    errorCallback.invoke();
                }
            } catch (JsCallback.JsCallbackException ignored) {
                // failed to reply to sdk
            }
        }
    }

    @JavascriptInterface
    public void onEvent(JSONObject jsonObject) {
        // The event object is read as a string map, "event_id" is taken out and the remaining keys
        // are reported as attributes; e.g. {event_id:"open", page:"home"} reports "open" with
        // {page:"home"}. Missing or empty ids are dropped, and values Gson cannot read as strings
        // are printed and ignored.
        if (jsonObject == null) {
            return;
        }
        try {
            HashMap<String, String> map = gson.fromJson(jsonObject.toString(), new TypeToken<HashMap<String, String>>() {
            }.getType());
            String eventId = map.get("event_id");
            if (TextUtils.isEmpty(eventId)) {
                return;
            }
            map.remove("event_id");

            // 上报
            ReportUtils.countForWebView(App.getAppContext(), eventId, map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void copyToClipboard(String text) {
        mainHandler.post(() -> copyTextToClipboard(text));
    }

    @JavascriptInterface
    public String hasLogin() {
        // Returns the string "true" or "false".
        return String.valueOf(LoginManager.getInstance().isLoggedIn());
    }

    /**
     * 返回当前用户信息，未登录时返回"{}"
     */
    @JavascriptInterface
    public String getCurrentUserInfo() {
        UserBean bean = LoginManager.getInstance().getCurrentUser();
        if (bean == null) {
            return "{}";
        }
        return gson.toJson(bean);
    }

    @JavascriptInterface
    public void tryLogin(JSONObject jsonObject) {
        tryLogin(jsonObject, null, null, null);
    }

    @JavascriptInterface
    public void tryLogin(JSONObject jsonObject, @Nullable JsCallback callback, @Nullable JsCallback errorCallback) {
        tryLogin(jsonObject, callback, errorCallback, null);
    }

    /**
     * Login opens on the main thread; this call's subscription stays until destroy, so every later
     * LoginSession posted on the bus is answered through these callbacks.
     */
    @JavascriptInterface
    public void tryLogin(JSONObject jsonObject, @Nullable JsCallback callback, @Nullable JsCallback errorCallback, @Nullable JsCallback cancelCallback) {
        mainHandler.post(() -> showLogin());

        Disposable disposable = RxBus.getInstance()
                .ofType(LoginSession.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(loginSession -> {
                    replyWithLoginResult(callback, cancelCallback, errorCallback, loginSession);
                }, throwable -> {
                    replyWithErrorCode(errorCallback, throwable);
                });
        disposables.add(disposable);
    }

    @JavascriptInterface
    public void sendCouponExChangeMsg() {
        // Posted from the calling bridge thread, without switching threads.
        RxBus.getInstance().post(new CouponExchangeEvent());
    }

    /**
     * H5获取客户端中SharePreference数据
     */
    @JavascriptInterface
    public String getSharePrefString(String key) {
        return WebSharedPrefs.getString(key);
    }

    /**
     * H5存储客户端中SharePreference数据
     */
    @JavascriptInterface
    public void putSharePrefString(String key, String value) {
        WebSharedPrefs.putString(key, value);
    }

    @JavascriptInterface
    public String getSignatureInfo(String host) {
        // Returned synchronously to the page.
        return SignatureUtils.getSignatureInfo(host);
    }


    /**
     * Opens another instance of the app web activity with the URL in the "url" extra; start
     * failures are printed, not thrown.
     */
    private void openWebPageActivity(String url) {
        if (activityRef.get() == null) {
            return;
        }
        Intent intent = new Intent(activityRef.get(), MelbeLixWebViewActivity.class);
        intent.putExtra("url", url);
        try {
            activityRef.get().startActivity(intent);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    private void showLogin() {
        if (activityRef.get() == null) {
            return;
        }
        LoginManager.login(activityRef.get());
    }

    /**
     * Only finishes a live activity that is not already finishing.
     */
    private void finishActivity() {
        if (activityRef.get() == null) {
            return;
        }
        if (!activityRef.get().isFinishing()) {
            activityRef.get().finish();
        }
    }

    /**
     * On success the nickname goes under "result_code" and the avatar URL under "result_token".
     * Any throwable, including one from the success callback, becomes an error reply with code
     * -9999 and its message; failures of that reply are swallowed.
     */
    private static void replyWithShareResult(JsCallback callback, JsCallback errorCallback, AuthResult result) {
        try {
            JSONObject jsonObject = null;
            if (callback == null) {
                return;
            }
            jsonObject = new JSONObject();
            jsonObject.put("result_code", result.getNickname());
            jsonObject.put("result_token", result.getAvatarUrl());
            callback.invoke((new Object[]{jsonObject.toString()}));
        } catch (Throwable throwable) {
            if (errorCallback == null) {
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", -9999);
                jsonObject.put("msg", throwable.getMessage());
                errorCallback.invoke((new Object[]{jsonObject.toString()}));
            } catch (JsCallback.JsCallbackException ex) {
            } catch (Throwable ex) {
            }
        }
    }

    /**
     * Success sends the user as Gson JSON; status -9999 counts as cancellation and calls only the
     * cancel callback without arguments; any other status sends {code, msg} to the error callback.
     * Exceptions are swallowed.
     */
    private void replyWithLoginResult(@Nullable JsCallback callback, @Nullable JsCallback cancelCallback,
                                      @Nullable JsCallback errCallback, LoginSession loginSession) {
        try {
            if (loginSession.isSuccess()) {
                if (callback != null) {
                    callback.invoke(new Object[]{gson.toJson(loginSession.getUser())});
                }
            } else {
                int code = loginSession.getStatus();
                if (code == -9999) {
                    if (cancelCallback != null) {
                        cancelCallback.invoke();
                    }
                } else {
                    String msg = loginSession.getMessage();
                    final JSONObject jObj = new JSONObject();
                    jObj.put("code", code);
                    jObj.put("msg", msg);
                    if (errCallback != null) {
                        errCallback.invoke(new Object[]{jObj.toString()});
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Bus failures are reported with code -1 and the throwable's message.
     */
    private static void replyWithErrorCode(@Nullable JsCallback callback, Throwable throwable) {
        String msg = throwable.getMessage();
        try {
            final JSONObject jObj = new JSONObject();
            jObj.put("code", -1);
            jObj.put("msg", msg);
            if (callback != null) {
                callback.invoke(new Object[]{jObj.toString()});
            }
        } catch (Exception e) {
        }
    }

    /**
     * The share result is ignored; the callback gets no arguments.
     */
    private static void callSimpleSuccess(JsCallback callback, ShareResult shareResult) throws JsCallback.JsCallbackException {
        if (callback != null) {
            callback.invoke();
        }
    }

    /**
     * The error is ignored; the callback gets no arguments.
     */
    private static void callErrorCallback(JsCallback callback, Throwable throwable) throws JsCallback.JsCallbackException {
        if (callback != null) {
            callback.invoke();
        }
    }

    /**
     * A SocialException reports its own code; any other error uses -9999; both carry the message.
     */
    private static void replyWithError(JsCallback callback, Throwable error) {
        try {
            if (callback == null) {
                return;
            }
            JSONObject jsonObject = new JSONObject();
            if (error instanceof SocialException) {
                jsonObject.put("code", ((SocialException) error).getCode());
            } else {
                jsonObject.put("code", -9999);
            }

            jsonObject.put("msg", error.getMessage());
            callback.invoke(new Object[]{jsonObject.toString()});
        } catch (JsCallback.JsCallbackException ignored) {
        } catch (Throwable ex) {
        }
    }

    /**
     * Reached on the main thread through copyToClipboard.
     */
    private static void copyTextToClipboard(String text) {
        ClipboardUtils.copy(text);
    }

    /**
     * Passes null as the router's third argument.
     */
    private void routeTo(String url) {
        if (activityRef.get() == null) {
            return;
        }
        UrlRouter.route(activityRef.get(), url, null);
    }
}
