package com.ll.melbelix.social.platform.weibo;

import io.reactivex.Observable;

import android.app.Activity;
import android.content.Context;

import com.ll.melbelix.social.SocialException;
import com.ll.melbelix.social.model.ShareContent;
import com.ll.melbelix.social.model.ShareResult;

/**
 * Weibo sharing. The app carries no Weibo SDK, so Weibo counts as not installed and a share fails
 * with -2, the code the other platforms use for a missing app.
 */
public class WeiboShareManager {
    private static WeiboShareManager instance;

    public static synchronized WeiboShareManager getInstance(Context context) {
        if (instance == null) {
            instance = new WeiboShareManager();
        }
        return instance;
    }

    public boolean isInstalled(Context context) {
        return false;
    }

    public Observable<ShareResult> share(Activity activity, ShareContent content) {
        return Observable.error(new SocialException(-2, null));
    }
}
