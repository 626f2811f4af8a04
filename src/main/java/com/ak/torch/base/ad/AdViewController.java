/*
 * Declares what an ad view controller exposes: callbacks for show, click, close and video state or
 * progress events, and getters for the ad's key, space id, cache type, video URL, app info,
 * content and component. Overloads differ only in how much context the caller passes, such as the
 * source view, an action type with a callback, or show timing.
 */
package com.ak.torch.base.ad;

import android.app.Activity;
import android.graphics.Point;
import android.view.View;

import com.ak.torch.base.model.BaseAd;
import com.ak.torch.base.model.TorchAd;
import com.ak.torch.common.base.ActionCallBack;

import org.json.JSONObject;

/**
 * 广告view controller,用于控制广告在view上的展示.
 */
public interface AdViewController {

    void onComClick(Point downPoint, int clickCount);

    void onAdClosed(int closeType);

    void onAdClosed(int closeType, String position, int source);

    void onAdClick(Activity activity, View view, Point downPoint, Point upPoint);

    /**
     * Unlike the shorter overload, this one also takes an explicit action type and an
     * ActionCallBack.
     */
    void onAdClick(Activity activity, View view, int actionType, ActionCallBack callBack, Point downPoint, Point upPoint);

    void onAdShowed(View view);

    void onAdShowed(View view, boolean showInViewPager, int showTime);

    void onVideoChanged(int state, int duration, int buffer);

    void onVideoChanged(View originalView, int state, int duration, int buffer);

    void updateVideoProgress(int progress);

    String getKey();

    int getActionType();

    BaseAd getAdBean();

    String getAdSpaceId();

    int getAPPStatus();

    int getCacheType();

    String getVideoUrl();

    boolean isPreCache();

    boolean hasVideo();

    TorchAd getTkBean();

    void setSplashTemplate(String template);

    void setClickTkFrom(int from);

    JSONObject getAPPInfo();

    JSONObject getContent();

    String getComponentName();

    boolean hasComponent();
}
