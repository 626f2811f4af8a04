/*
 * Entry point for QQ login and sharing. Each request is an Observable that, on subscription,
 * stores a fresh ResultWaiter as the pending callback, launches QQAssistActivity with the
 * operation in the intent, awaits the waiter and turns its result into onNext or a
 * SocialException. The activity finds the waiter through getPendingCallback and the SDK through
 * getTencent, so the single shared instance is what links the two. One waiter is held at a time,
 * and a new request replaces the field. Share requests also convert ShareContent into the Bundle
 * keys the Tencent share calls read.
 */
package com.ll.melbelix.social.platform.qq;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.webkit.URLUtil;

import com.ll.melbelix.App;
import com.ll.melbelix.social.ShareAppChecker;
import com.ll.melbelix.social.model.AuthResult;
import com.ll.melbelix.social.model.ErrorResult;
import com.ll.melbelix.social.model.ShareResult;
import com.ll.melbelix.social.model.ShareContent;
import com.ll.melbelix.social.model.ResultWaiter;
import com.ll.melbelix.social.SocialException;
import com.ll.freereader2.R;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;

public class QqPlatform {
    /**
     * Intent extra keys shared with QQAssistActivity; VALUE_SHARE also serves as the extra key of
     * the share Bundle.
     */
    static final String KEY_OP = "op";
    static final String KEY_SHARE_TO = "share_to";
    static final String KEY_RESULT = "result";

    static final String VALUE_LOGIN = "login";
    static final String VALUE_SHARE = "share";

    private static QqPlatform instance;

    /**
     * Creates the single instance lazily under the class lock.
     */
    public static QqPlatform getInstance() {
        synchronized (QqPlatform.class) {
            if (instance == null) {
                instance = new QqPlatform();
            }
        }

        return instance;
    }

    private Tencent tencent;
    /**
     * Set just before QQAssistActivity is started and cleared after await returns; the activity
     * reads it in onCreate, so it must be set before startActivity.
     */
    private ResultWaiter pendingCallback = null;

    private QqPlatform() {
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID",
                App.getAppContext());
    }

    /**
     * Maps a ShareContent to Tencent share parameters by content type, and unknown types yield an
     * empty Bundle. Types 1 and 2 return early, while music and platform-1 web pages fall through
     * to the putString at the end using valueKey and imgKey.
     */
    private Bundle buildParams(ShareContent content) {
        Bundle params = new Bundle();

        String valueKey, imgKey;
        switch (content.getContentType()) {
            case 1: // text
                params.putInt("req_type", 1);
                params.putString("summary", content.getSummary());
                return params;
            // For music, imgKey holds the share URL, so the final put stores it under targetUrl.
            case 3: // music
                params.putInt("req_type", 2);
                params.putString("summary", content.getSummary());
                valueKey = "targetUrl";
                imgKey = content.getShareUrl();
                break;
            case 2: // image
                params.putInt("req_type", 5);
                // file: URIs go under imageLocalUrl and anything else under imageUrl.
                if (URLUtil.isFileUrl(content.getImageUri())) {
                    params.putString("imageLocalUrl", content.getImageUri());
                } else {
                    params.putString("imageUrl", content.getImageUri());
                }
                params.putString("appName", App.getAppContext().getString(R.string.app_name));
                return params;
            case 0: // web page
            case 5:
                params.putInt("req_type", 1);
                params.putString("title", content.getTitle());
                params.putString("summary", content.getSummary());
                params.putString("targetUrl", content.getShareUrl());
                valueKey = URLUtil.isFileUrl(content.getImageUri()) ? "imageLocalUrl" : "imageUrl";
                imgKey = content.getImageUri();
                if (content.getPlatform() != 1) {
                    ArrayList<String> list = new ArrayList<>();
                    list.add(imgKey);
                    params.putStringArrayList("imageUrl", list);
                    return params;
                }
                break;
            default:
                return params;
        }

        params.putString(valueKey, imgKey);
        return params;
    }

    public Observable<AuthResult> login(final Context context) {
        // Nothing runs until subscription, and the whole exchange, including await, runs on the
        // subscribing thread.
        return Observable.create((ObservableOnSubscribe<AuthResult>) e -> loginInternal(context, e));
    }

    private void loginInternal(final Context context, ObservableEmitter<AuthResult> emitter) {
        // Platform id 1 is checked with ShareAppChecker; on failure code -2 is emitted before any
        // activity is started.
        if (!ShareAppChecker.isPlatformAvailable(context, 1)) {
            emitter.onError(new SocialException(-2, null));
            return;
        }

        ResultWaiter waiter = new ResultWaiter(null);
        pendingCallback = waiter;
        Intent intent = new Intent(context, QQAssistActivity.class);
        intent.putExtra(KEY_OP, VALUE_LOGIN);
        // context may be a non-Activity Context, which needs FLAG_ACTIVITY_NEW_TASK to start an
        // activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

        // The activity sets the result and calls wakeUp; the field is cleared once await returns.
        waiter.await();
        pendingCallback = null;
        // An AuthResult is emitted. An ErrorResult with code 0 becomes -8, and any other
        // ErrorResult keeps its code and message. Anything else, including no result, becomes -16.
        // For example, a QQ login cancel gives ErrorResult(-17) and so SocialException(-17).
        if (waiter.getResult() == null || !(waiter.getResult() instanceof AuthResult)) {
            if (waiter.getResult() instanceof ErrorResult) {
                ErrorResult err = (ErrorResult) waiter.getResult();
                if (err.getCode() == 0) {
                    emitter.onError(new SocialException(-8, null));
                } else {
                    emitter.onError(new SocialException(err.getCode(), err.getMessage()));
                }
            } else {
                emitter.onError(new SocialException(-16, null));
            }
        } else {
            emitter.onNext((AuthResult) waiter.getResult());
            emitter.onComplete();
        }
    }

    public boolean isQqInstalled(Context context) {
        return tencent.isQQInstalled(context);
    }

    public Observable<ShareResult> share(final Activity context, final ShareContent content) {
        return Observable.create((ObservableOnSubscribe<ShareResult>) e -> shareInternal(content, context, e));
    }

    private void shareInternal(ShareContent content, Activity context, ObservableEmitter<ShareResult> emitter) {
        // Unlike login, sharing does not check ShareAppChecker; it fails with -2 here only when
        // the SDK object is null.
        if (tencent == null) {
            emitter.onError(new SocialException(-2, "no app"));
            return;
        }

        if (content == null) {
            emitter.onError(new SocialException(-14, "content is empty"));
            return;
        }

        ResultWaiter waiter = new ResultWaiter(null);
        pendingCallback = waiter;
        Intent intent = new Intent(context, QQAssistActivity.class);
        intent.putExtra(KEY_OP, VALUE_SHARE);
        // The ShareContent platform chooses Qzone (2) or QQ in the activity, and the built Bundle
        // goes under the "share" key the activity reads back.
        intent.putExtra(KEY_SHARE_TO, content.getPlatform());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(VALUE_SHARE, buildParams(content));
        context.startActivity(intent);

        waiter.await();
        pendingCallback = null;
        // Same mapping as login, except that a missing or unexpected result becomes -8 rather than
        // -16; a share cancel arrives as ErrorResult(-7).
        if (waiter.getResult() == null || !(waiter.getResult() instanceof ShareResult)) {
            if (waiter.getResult() instanceof ErrorResult) {
                ErrorResult err = (ErrorResult) waiter.getResult();
                if (err.getCode() == 0) {
                    emitter.onError(new SocialException(-8, null));
                } else {
                    emitter.onError(new SocialException(err.getCode(), err.getMessage()));
                }
            } else {
                emitter.onError(new SocialException(-8, null));
            }
        } else {
            emitter.onNext((ShareResult) waiter.getResult());
            emitter.onComplete();
        }
    }

    @NonNull
    public Tencent getTencent() {
        return tencent;
    }

    /**
     * Read by QQAssistActivity; null when no request is in progress.
     */
    public ResultWaiter getPendingCallback() {
        return pendingCallback;
    }
}
