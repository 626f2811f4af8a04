/*
 * Sends share and login requests to WeChat through the opensdk IWXAPI and turns the asynchronous
 * reply into an RxJava result. share and login first wake any earlier waiter. When the stream
 * runs, they store a fresh ResultWaiter in pendingCallback, send the request, await the waiter,
 * and map what WechatCallbackActivity put there into a value or a SocialException. The callback
 * activity reaches this object through getInstance and currentApi, so the one static instance and
 * its api link the two. For shares, content is first built into a WXMediaMessage by content type,
 * with thumbnails loaded synchronously through Glide.
 */
package com.ll.melbelix.social.platform.wechat;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.URLUtil;

import com.bumptech.glide.Glide;
import com.ll.melbelix.App;
import com.ll.melbelix.social.SocialException;
import com.ll.melbelix.social.model.AuthResult;
import com.ll.melbelix.social.model.BaseResult;
import com.ll.melbelix.social.model.ErrorResult;
import com.ll.melbelix.social.model.ShareResult;
import com.ll.melbelix.social.model.ShareContent;
import com.ll.melbelix.social.model.ResultWaiter;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMusicObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WechatPlatform {

    /**
     * LOGIN_STATE evaluates to "com_ll_freereader2_wechat_login" and is sent as the SendAuth
     * state.
     */
    private static final String SCOPE_USERINFO = "snsapi_userinfo";
    private static final String LOGIN_STATE =
            "com.ll.freereader2".replace('.', '_') + "_wechat_login";
    /**
     * Thumbnail edge in pixels for web-page shares.
     */
    private static final int THUMB_SIZE = 150;

    private static WechatPlatform instance;
    private IWXAPI api;
    /**
     * Holds the waiter of the request in progress; WechatCallbackActivity reads it through
     * getPendingCallback to deliver the reply.
     */
    private ResultWaiter pendingCallback = null;

    /**
     * Passes the application context to the constructor, so the instance does not hold an
     * Activity.
     */
    public static WechatPlatform getInstance(Context context) {
        if (instance == null) {
            instance = new WechatPlatform(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Registers the app id on the created API before any request is sent.
     */
    public WechatPlatform(Context context) {
        api = WXAPIFactory.createWXAPI(
                context,
                "YOUR_WECHAT_APP_ID",
                true);
        api.registerApp("YOUR_WECHAT_APP_ID");
    }


    private boolean isAppInstalled() {
        return api != null && api.isWXAppInstalled();
    }

    /**
     * The transaction id is the type prefix plus the current millis: "text" at 1000 ms gives
     * "text1000", and a null type gives just the millis.
     */
    private String newTransaction(String type) {
        if (type == null) {
            return String.valueOf(System.currentTimeMillis());
        } else {
            return type + System.currentTimeMillis();
        }
    }

    public Observable<ShareResult> share(final Context context, final ShareContent content) {
        // If WeChat is missing, the -2 error is returned at once. Otherwise releasePending runs
        // now, when share is called, and shareSync runs on subscription, where anything it throws,
        // including SocialException, becomes onError.
        if (!isAppInstalled()) {
            return Observable.error(new SocialException(-2, null));
        } else {
            releasePending();

            return Observable.just(content)
                    .map(item -> shareSync(context, item));
        }
    }

    public ResultWaiter getPendingCallback() {
        return pendingCallback;
    }

    /**
     * Builds a Glide FutureTarget whose get() blocks until the bitmap loads. shrink asks for
     * 150x150; otherwise Integer.MIN_VALUE is passed, which Glide treats as the original size.
     */
    private com.bumptech.glide.request.FutureTarget<Bitmap> loadThumb(Context context, String url, boolean shrink) {
        return Glide.with(App.getAppContext()).load(url).asBitmap()
                .into(shrink ? THUMB_SIZE : Integer.MIN_VALUE,
                        shrink ? THUMB_SIZE : Integer.MIN_VALUE);
    }

    /**
     * Wakes a waiter left by an earlier request so its call can return and map whatever result it
     * holds. Exceptions from wakeUp are ignored, and the field is cleared either way.
     */
    private void releasePending() {
        if (pendingCallback != null) {
            try {
                pendingCallback.wakeUp();
            } catch (Exception e) {
                // do nothing
            }
            pendingCallback = null;
        }
    }

    private ShareResult shareSync(Context context, ShareContent content) throws Exception {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        WXMediaMessage msg = new WXMediaMessage();
        switch (content.getContentType()) {
            case 1: // text
                fillText(content, msg, req);
                break;
            case 2: // image
                // Image shares load a full-size thumbnail only for URIs that are not HTTP or
                // HTTPS; remote images are sent without one.
                if (!URLUtil.isHttpUrl(content.getImageUri()) && !URLUtil.isHttpsUrl(content.getImageUri())) {
                    msg.setThumbImage(loadThumb(context, content.getImageUri(), false).get());
                }
                fillImage(content, msg, req);
                break;
            case 0: // web page
                // Types 0 and 5 both share a web page with a 150x150 thumbnail.
                msg.setThumbImage(loadThumb(context, content.getImageUri(), true).get());
                fillWebpage(content, msg, req);
                break;
            case 3: // music
                fillMusic(content, msg, req);
                break;
            case 4: // video
                fillVideo(content, msg, req);
                break;
            case 5:
                msg.setThumbImage(loadThumb(context, content.getImageUri(), true).get());
                fillWebpage(content, msg, req);
                break;
        }

        ResultWaiter cb = new ResultWaiter(null);
        // The waiter is stored before sendReq so the callback activity can find it as soon as the
        // reply arrives.
        pendingCallback = cb;
        // Maps the ShareContent platform: 3 is the chat session, 4 the timeline and 5 favorites.
        // Any other value throws, which the map operator turns into onError.
        req.scene = toWxScene(content.getPlatform());

        if (!api.sendReq(req)) {
            // -12 when the SDK refuses to send the request.
            throw new SocialException(-12, null);
        }

        cb.await();
        pendingCallback = null;
        // A ShareResult with code 0 is returned, and one with a nonzero code throws that code. An
        // ErrorResult with a nonzero code throws its code. Anything else, including no result or
        // code 0, throws -8. For example, a user cancel arrives as ErrorResult(-7) and throws
        // SocialException(-7).
        BaseResult result = (BaseResult) cb.getResult();
        if (result instanceof ShareResult) {
            if (result.getCode() != 0) {
                throw new SocialException(result.getCode(), result.getMessage());
            } else {
                return (ShareResult) result;
            }
        } else if (!(result instanceof ErrorResult) || ((ErrorResult) result).getCode() == 0) {
            throw new SocialException(-8, null);
        } else {
            throw new SocialException(((ErrorResult) result).getCode(), result.getMessage());
        }
    }

    private void fillText(ShareContent content, WXMediaMessage msg, SendMessageToWX.Req req) {
        WXTextObject obj = new WXTextObject();
        obj.text = content.getSummary();

        msg.mediaObject = obj;
        msg.description = content.getSummary();

        req.transaction = newTransaction("text");
        req.message = msg;
    }

    private void fillImage(ShareContent content, WXMediaMessage msg, SendMessageToWX.Req req) {
        WXImageObject obj = new WXImageObject();
        obj.setImagePath(content.getImageUri());

        msg.mediaObject = obj;

        req.transaction = newTransaction("image");
        req.message = msg;
    }

    private void fillWebpage(ShareContent content, WXMediaMessage msg, SendMessageToWX.Req req) {
        WXWebpageObject obj = new WXWebpageObject();
        obj.webpageUrl = content.getShareUrl();

        msg.mediaObject = obj;
        msg.title = content.getTitle();
        msg.description = content.getSummary();

        req.transaction = newTransaction("webpage");
        req.message = msg;
    }

    private void fillVideo(ShareContent content, WXMediaMessage msg, SendMessageToWX.Req req) {
        WXVideoObject obj = new WXVideoObject();
        obj.videoUrl = content.getVideoUri();

        msg.mediaObject = obj;
        msg.title = content.getTitle();
        msg.description = content.getSummary();

        req.transaction = newTransaction("video");
        req.message = msg;
    }

    private void fillMusic(ShareContent content, WXMediaMessage msg, SendMessageToWX.Req req) {
        WXMusicObject obj = new WXMusicObject();
        obj.musicUrl = content.getShareUrl();

        msg.mediaObject = obj;
        msg.title = content.getTitle();
        msg.description = content.getSummary();

        req.transaction = newTransaction("music");
        req.message = msg;
    }

    private int toWxScene(int scene) {
        switch (scene) {
            case 4:
                return SendMessageToWX.Req.WXSceneTimeline;
            case 5:
                return SendMessageToWX.Req.WXSceneFavorite;
            case 3:
                return SendMessageToWX.Req.WXSceneSession;
            default:
                throw new RuntimeException("should never throw");
        }
    }

    /**
     * Used by WechatCallbackActivity. Before the first getInstance this returns null, so intents
     * arriving then are ignored.
     */
    static IWXAPI currentApi() {
        return instance == null ? null : instance.api;
    }

    /**
     * As with share, releasePending runs when login is called, and requestLogin runs on
     * subscription on the subscribing thread.
     */
    public Observable<AuthResult> login() {
        if (!isAppInstalled()) {
            return Observable.error(new SocialException(-2, null));
        } else {
            releasePending();
            return Observable.create((ObservableOnSubscribe<AuthResult>) emitter -> requestLogin(emitter));
        }
    }

    private void requestLogin(ObservableEmitter<AuthResult> emitter) {
        ResultWaiter waiter = new ResultWaiter(null);
        pendingCallback = waiter;

        SendAuth.Req req = new SendAuth.Req();
        req.scope = SCOPE_USERINFO;
        req.state = LOGIN_STATE;
        if (!api.sendReq(req)) {
            // -15 when the SDK refuses the auth request.
            emitter.onError(new SocialException(-15, null));
            return;
        }

        waiter.await();
        pendingCallback = null;
        // An AuthResult with code 0 is emitted, and a nonzero-code AuthResult or ErrorResult
        // errors with its code. An ErrorResult with code 0, or any other reply including none,
        // errors with -16. For example, a user cancel arrives as ErrorResult(-17).
        BaseResult result = (BaseResult) waiter.getResult();
        if (result instanceof AuthResult) {
            if (result.getCode() != 0) {
                emitter.onError(new SocialException(result.getCode(), result.getMessage()));
            } else {
                emitter.onNext((AuthResult) result);
                emitter.onComplete();
            }
        } else if (result instanceof ErrorResult) {
            ErrorResult errorResult = (ErrorResult) result;
            if (errorResult.getCode() == 0) {
                emitter.onError(new SocialException(-16, null));
            } else {
                emitter.onError(new SocialException(errorResult.getCode(), result.getMessage()));
            }
        } else {
            emitter.onError(new SocialException(-16, null));
        }
    }

    /**
     * Reads the static instance, so getInstance has to be called first; the context argument is
     * not used.
     */
    public boolean isAvailable(Context context) {
        return instance.isAppInstalled();
    }
}
