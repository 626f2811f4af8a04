/*
 * Runs one QQ login or share through the Tencent SDK for QqPlatform, then reports the outcome to
 * the waiter QqPlatform left pending. onCreate reads the waiter and the requested operation from
 * the launch intent and starts the SDK call with this activity as listener. The SDK result arrives
 * in onActivityResult, which hands it back to Tencent so that onComplete, onCancel or onError is
 * called. When a waiter is present, each of those three sets a result on it, wakes it and clears
 * the field; every one of them then finishes the activity.
 */
package com.ll.melbelix.social.platform.qq;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.ll.melbelix.social.model.AuthResult;
import com.ll.melbelix.social.model.ErrorResult;
import com.ll.melbelix.social.model.ShareResult;
import com.ll.melbelix.social.model.ResultWaiter;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class QQAssistActivity extends Activity implements IUiListener {

    /**
     * Taken from QqPlatform in onCreate and set to null once a result has been delivered; each
     * callback checks it before touching it.
     */
    private ResultWaiter pendingCallback;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        pendingCallback = QqPlatform.getInstance().getPendingCallback();
        Intent intent = getIntent();
        // Without a waiter there is nobody to report to, and without an intent there is no
        // operation; both cases end in onCancel.
        if (pendingCallback == null || intent == null) {
            onCancel();
            return;
        }

        String op = intent.getStringExtra(QqPlatform.KEY_OP);
        // QqPlatform stores the share Bundle under the key "share", the same string as the op
        // value, so reading the extra named by op finds it. For login no such extra is put and
        // params is null, which login does not use.
        Bundle params = intent.getBundleExtra(op);
        if (!TextUtils.isEmpty(op)) {
            Tencent tencent = QqPlatform.getInstance().getTencent();
            switch (op) {
                case QqPlatform.VALUE_SHARE:
                    if (params == null) {
                        break;
                    }
                    // KEY_SHARE_TO carries the ShareContent platform: 2 selects Qzone, and any
                    // other value, including a missing extra (default 1), selects QQ.
                    if (intent.getIntExtra(QqPlatform.KEY_SHARE_TO,
                            1) == 2) {
                        tencent.shareToQzone(this, params, this);
                    } else {
                        tencent.shareToQQ(this, params, this);
                    }
                    // Returning without finishing keeps the activity alive to receive the SDK
                    // result.
                    return;
                case QqPlatform.VALUE_LOGIN:
                    tencent.login(this, "get_user_info", this);
                    return;
                default:
                    finish();
                    return;
            }
        }
        // Reached when op is empty or a share has no params. The waiter is woken here, then
        // onCancel sets the share cancel result when op is share and wakes it again before
        // finishing.
        pendingCallback.wakeUp();
        onCancel();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            // Lets the Tencent SDK parse the returned data and call back into this listener; a
            // null Intent is treated as a cancel.
            Tencent.onActivityResultData(requestCode, resultCode, data, this);
        } else {
            onCancel();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onComplete(Object response) {
        if (pendingCallback != null) {
            // The op is read again from the launch intent, because the callback itself does not
            // say which operation finished.
            switch (getIntent().getStringExtra(QqPlatform.KEY_OP)) {
                case QqPlatform.VALUE_LOGIN:
                    if (response instanceof JSONObject) {
                        try {
                            JSONObject res = (JSONObject) response;
                            // The login result holds openid and access_token from the SDK JSON. If
                            // either key is missing, the JSONException is caught and no result is
                            // set before wakeUp.
                            pendingCallback.setResult(new AuthResult(
                                    res.getString("openid"),
                                    res.getString("access_token")));
                        } catch (JSONException e) {
                        }
                    }
                    break;
                case QqPlatform.VALUE_SHARE:
                    // A completed share reports code 0 with no message.
                    pendingCallback.setResult(new ShareResult(
                            0, null));
                    break;
            }
            pendingCallback.wakeUp();
            pendingCallback = null;
        }
        finish();
    }

    @Override
    public void onCancel() {
        if (pendingCallback != null) {
            switch (getIntent().getStringExtra(QqPlatform.KEY_OP)) {
                case QqPlatform.VALUE_LOGIN:
                    // Cancel codes are -17 for login and -7 for share; QqPlatform passes a nonzero
                    // ErrorResult code through as the SocialException code.
                    pendingCallback.setResult(new ErrorResult(-17, null));
                    break;
                case QqPlatform.VALUE_SHARE:
                    pendingCallback.setResult(new ErrorResult(-7, null));
                    break;
            }
            pendingCallback.wakeUp();
            pendingCallback = null;
        }
        finish();
    }

    @Override
    public void onError(UiError uiError) {
        if (pendingCallback != null) {
            // Carries the SDK's own error code and message unchanged.
            pendingCallback.setResult(new ErrorResult(uiError.errorCode, uiError.errorMessage));
            pendingCallback.wakeUp();
            pendingCallback = null;
        }
        finish();
    }
}
