package com.ll.melbelix.social.platform.weibo;

import android.app.Activity;
import android.content.Context;

import com.ll.melbelix.social.SocialException;
import com.ll.melbelix.social.model.ShareContent;
import com.ll.melbelix.social.model.ShareResult;

import io.reactivex.Observable;

/**
 * Weibo sharing. No Weibo SDK is built in, so Weibo never counts as installed and a share ends
 * with the "app not installed" error (-2).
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
        return Observable.error(new SocialException(-2, "weibo not installed"));
    }
}
