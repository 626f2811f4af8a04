/*
 * Receives WeChat SDK callbacks and hands their outcome to the waiter WechatPlatform is holding.
 * onCreate and onNewIntent both pass the incoming intent to the platform's IWXAPI, which calls
 * onReq or onResp on this activity, and the activity finishes right afterwards. onResp turns the
 * response type and error code into an AuthResult, ShareResult or ErrorResult, sets it on the
 * waiter and wakes it so the waiting share or login call in WechatPlatform can continue.
 */
package com.ll.melbelix.social.platform.wechat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ll.melbelix.social.model.AuthResult;
import com.ll.melbelix.social.model.BaseResult;
import com.ll.melbelix.social.model.ErrorResult;
import com.ll.melbelix.social.model.ShareResult;
import com.ll.melbelix.social.model.ResultWaiter;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

@SuppressLint("Registered")
public class WechatCallbackActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Copied from WechatPlatform in onResp and cleared in finish, which every path through onResp
     * calls.
     */
    ResultWaiter pendingCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // currentApi is null when WechatPlatform has never been created; the intent is then
        // ignored and the activity just closes.
        IWXAPI api = WechatPlatform.currentApi();
        if (api != null) {
            api.handleIntent(getIntent(), this);
        }
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        IWXAPI api = WechatPlatform.currentApi();
        if (api != null) {
            api.handleIntent(intent, this);
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // do nothing
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // getInstance creates the platform if needed. With no pending waiter, the response has
        // nowhere to go and is dropped.
        pendingCallback = WechatPlatform.getInstance(this).getPendingCallback();
        if (pendingCallback == null) {
            finish();
            return;
        } else {
            BaseResult result;
            // Type 1 is a login (SendAuth) response and type 2 a share response, as the SDK marks
            // them.
            switch (baseResp.getType()) {
                case 1: // login response
                    switch (baseResp.errCode) {
                        case BaseResp.ErrCode.ERR_OK:
                            // On success, the SendAuth code becomes the AuthResult's first field
                            // and the second field is null. An OK response of another class is
                            // reported as -17, the same code as a user cancel.
                            if (baseResp instanceof SendAuth.Resp) {
                                result = new AuthResult(
                                        ((SendAuth.Resp) baseResp).code, null);
                            } else {
                                result = new ErrorResult(
                                        -17, baseResp.errStr);
                            }
                            break;
                        case BaseResp.ErrCode.ERR_USER_CANCEL:
                            result = new ErrorResult(
                                    -17, baseResp.errStr);
                            break;
                        // The remaining login codes map as: auth denied -19, unsupported -20, send
                        // failed -18, communication error -21. Unlisted codes pass through with
                        // the SDK's own errCode.
                        case BaseResp.ErrCode.ERR_AUTH_DENIED:
                            result = new ErrorResult(
                                    -19, baseResp.errStr);
                            break;
                        case BaseResp.ErrCode.ERR_UNSUPPORT:
                            result = new ErrorResult(
                                    -20, baseResp.errStr);
                            break;
                        case BaseResp.ErrCode.ERR_SENT_FAILED:
                            result = new ErrorResult(
                                    -18, baseResp.errStr);
                            break;
                        case BaseResp.ErrCode.ERR_COMM:
                            result = new ErrorResult(
                                    -21, baseResp.errStr);
                            break;
                        default:
                            result = new ErrorResult(
                                    baseResp.errCode, baseResp.errStr);
                            break;
                    }
                    break;
                case 2: // share response
                    switch (baseResp.errCode) {
                        case BaseResp.ErrCode.ERR_OK:
                            // A ShareResult is built only for a successful share, with code
                            // ERR_OK; a cancel becomes -7 and other failures keep the SDK code.
                            result = new ShareResult(baseResp.errCode, baseResp.errStr);
                            break;
                        case BaseResp.ErrCode.ERR_USER_CANCEL:
                            result = new ErrorResult(
                                    -7, baseResp.errStr);
                            break;
                        default:
                            result = new ErrorResult(baseResp.errCode, baseResp.errStr);
                            break;
                    }
                    break;
                default:
                    // Unknown response types wake the waiter without setting a result, so
                    // WechatPlatform reads whatever result the waiter already held.
                    pendingCallback.wakeUp();
                    finish();
                    return;
            }

            // The result is set before wakeUp so the woken caller reads it.
            pendingCallback.setResult(result);
            pendingCallback.wakeUp();
        }
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        this.pendingCallback = null;
    }

}
