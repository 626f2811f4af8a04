package com.ak.torch.core.controller;

import android.app.Activity;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.View;

import com.ak.torch.base.ad.AdViewController;
import com.ak.torch.base.model.AdDataSource;
import com.ak.torch.base.model.BaseAd;
import com.ak.torch.base.model.TorchAd;
import com.ak.torch.base.tool.DeepLinkHelper;
import com.ak.torch.common.base.ActionCallBack;
import com.ak.torch.core.action.AdActionHandler;
import com.ak.torch.core.bridge.CoreAdApi;
import com.ak.torch.core.cache.AdCache;
import com.ak.torch.core.stat.AdTracker;
import com.velraria.base.utils.PackageUtils;

import org.json.JSONObject;

/**
 * 广告控制器基类:展示、点击、关闭的统计上报与点击行为(深链、打开链接、下载详情页)
 */
public abstract class BaseAdController implements AdViewController {
    protected BaseAd adBean;
    protected boolean secondary;
    protected int cacheType;
    protected int adPosition;

    public BaseAdController(BaseAd ad, int position) {
        adBean = ad;
        adPosition = position;
        cacheType = ad.getMeta().getCacheType();
    }

    protected int mapClickArea(int clickArea) {
        return clickArea;
    }

    /**
     * 点击行为:先试深链,下载类广告打开已安装的应用或进入详情页,其它打开链接
     */
    public void performClickAction(Activity activity, int clickArea, ActionCallBack callBack) {
        AdDataSource source = adBean.getDataSource();
        AdCache.save(adBean);
        if (!TextUtils.isEmpty(source.getUrl())
                && AdActionHandler.tryOpenApp(getKey(), source.getUrl(), source.getAdListener().appPkg, 1, false)) {
            return;
        }
        if (source.getPosition() == 1) {
            if (!AdActionHandler.handleClick(adBean, source.getAdListener().appPkg)) {
                AdActionHandler.startLandingPage(adBean);
            }
        } else {
            // 未指定浏览器的链接在应用内落地页打开,否则(或无法打开时)交给浏览器
            JSONObject action = source.getAdListener().info != null ? source.getAdListener().info : source.getAdListener().params;
            String path = source.getAdListener().path;
            if (!TextUtils.isEmpty(action.optString("browser_pkg"))
                    || !Boolean.TRUE.equals(CoreAdApi.getInstance().invoke(103006, path, getKey(), path, path))) {
                AdActionHandler.postOpenTask(action);
            }
        }
    }

    /**
     * 组件点击:上报后拨打组件电话
     */
    protected void performComponentClick(AdTracker tracker) {
        tracker.send();
        String phone = adBean.getDataSource().getAdViewController().phoneNum;
        if (!TextUtils.isEmpty(phone)) {
            DeepLinkHelper.dialPhone(phone);
        }
    }

    @Override
    public void onAdClick(Activity activity, View view, Point downPoint, Point upPoint) {
        onAdClick(activity, view, 0, null, downPoint, upPoint);
    }

    @Override
    public void onAdClick(Activity activity, View view, int clickArea, ActionCallBack callBack, Point downPoint, Point upPoint) {
        AdCache.recordClick(adBean);
        new AdTracker(getTkBean(), 21, mapClickArea(clickArea), adPosition)
                .setTouchInfo(view, downPoint, upPoint).setCacheType(cacheType).send();
    }

    @Override
    public void onAdClosed(int closeType) {
        new AdTracker(getTkBean(), 31, closeType, adPosition).setCacheType(cacheType).send();
    }

    @Override
    public void onAdClosed(int closeType, String position, int source) {
        new AdTracker(getTkBean(), 31, source, adPosition).setDislikeLevel(closeType).setCacheType(cacheType).send();
    }

    @Override
    public void onAdShowed(View view) {
        onAdShowed(view, false, 1);
    }

    @Override
    public void onAdShowed(View view, boolean showInViewPager, int showTime) {
        AdCache.save(adBean);
        new AdTracker(getTkBean(), secondary ? 11 : 10, showTime, adPosition).setCacheType(cacheType).send();
    }

    @Override
    public String getKey() {
        return adBean.getDataSource().getTitle();
    }

    @Override
    public int getActionType() {
        return adBean.getDataSource().getPosition();
    }

    @Override
    public BaseAd getAdBean() {
        return adBean;
    }

    @Override
    public String getAdSpaceId() {
        return adBean.getMeta().getAdSpaceId();
    }

    @Override
    public int getAPPStatus() {
        return PackageUtils.isPackageInstalled(adBean.getDataSource().getAdListener().appPkg) ? 1 : 0;
    }

    @Override
    public int getCacheType() {
        return cacheType;
    }

    @Override
    public String getVideoUrl() {
        return getContent().optString("video");
    }

    @Override
    public boolean isPreCache() {
        return false;
    }

    @Override
    public boolean hasVideo() {
        return !TextUtils.isEmpty(getVideoUrl());
    }

    @Override
    public TorchAd getTkBean() {
        return adBean.getTorchAd();
    }

    @Override
    public void setSplashTemplate(String template) {
        getTkBean().setSplashTemplate(template);
    }

    @Override
    public void setClickTkFrom(int from) {
        getTkBean().setClickTkFrom(from);
    }

    @Override
    public JSONObject getAPPInfo() {
        return adBean.getDataSource().getAdListener().info;
    }

    @Override
    public JSONObject getContent() {
        return adBean.getDataSource().getAdResult().getJson(false);
    }

    @Override
    public String getComponentName() {
        return adBean.getDataSource().getTemplate();
    }

    @Override
    public boolean hasComponent() {
        return adBean.getDataSource().isClicked();
    }
}
