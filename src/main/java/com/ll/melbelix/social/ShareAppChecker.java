/*
 * Dispatches share, availability and login requests to the QQ, WeChat or Weibo handler chosen by
 * an integer platform code. Codes 1 and 2 go to QQ, 3 to 5 go to WeChat, and 6 goes to Weibo. An
 * unknown code gives an error Observable, or false for the availability check, so failures reach
 * callers through the subscriber rather than being thrown. fetchUserInfo has no Weibo branch, so
 * code 6 there yields the unsupported-platform error.
 */
package com.ll.melbelix.social;

import io.reactivex.Observable;

import android.app.Activity;
import android.content.Context;

import com.ll.melbelix.social.model.AuthResult;
import com.ll.melbelix.social.model.ShareContent;
import com.ll.melbelix.social.model.ShareResult;
import com.ll.melbelix.social.platform.qq.QqPlatform;
import com.ll.melbelix.social.platform.wechat.WechatPlatform;
import com.ll.melbelix.social.platform.weibo.WeiboShareManager;

public class ShareAppChecker {

    /**
     * The code comes from the content itself; for example, JSON with "target": 4 selects
     * WechatPlatform.
     */
    public static Observable<ShareResult> share(Activity activity, ShareContent content) {
        Observable<ShareResult> observable;
        switch (content.getPlatform()) {
            case 1:
            case 2:
                observable = QqPlatform.getInstance().share(activity, content);
                break;
            case 3:
            case 4:
            case 5:
                observable = WechatPlatform.getInstance(activity).share(activity, content);
                break;
            case 6:
                observable = WeiboShareManager.getInstance(activity).share(activity, content);
                break;
            default:
                return Observable.error(new SocialException(SocialException.CODE_UNSUPPORTED_PLATFORM,
                        "Unsupported Platform"));
        }
        return observable;
    }

    /**
     * Returns false for any code outside 1 to 6, so callers can hide unsupported platforms.
     */
    public static boolean isPlatformAvailable(Context context, int platform) {
        switch (platform) {
            case 1:
            case 2:
                return QqPlatform.getInstance().isQqInstalled(context);
            case 3:
            case 4:
            case 5:
                return WechatPlatform.getInstance(context).isAvailable(context);
            case 6:
                return WeiboShareManager.getInstance(context).isInstalled(context);
            default:
                return false;
        }
    }

    public static Observable<AuthResult> fetchUserInfo(Context context, int platform) {
        Observable<AuthResult> observable;
        switch (platform) {
            case 1:
            case 2:
                observable = QqPlatform.getInstance().login(context);
                break;
            case 3:
            case 4:
            case 5:
                observable = WechatPlatform.getInstance(context).login();
                break;
            // Code 6 also lands here, because login has no Weibo branch.
            default:
                return Observable.error(new SocialException(SocialException.CODE_UNSUPPORTED_PLATFORM,
                        "Unsupported Platform"));
        }
        return observable;
    }
}
