/*
 * Routes ad clicks to a deep link, an installed app, a landing-page activity or a path-opening
 * task, and reports the outcome through tracker events. handleClick tries tryOpenApp first when
 * the ad has a URL, then falls back to launching the package. tryOpenApp looks the ad up in
 * AdCache by title, and it only tracks or returns true when an ad is found there; startLandingPage
 * is one place that saves an ad into AdCache. onAppActivated picks between two tracking events
 * depending on whether StoreFacade still holds an entry for the ad's title. Successful app, link
 * or browser opens notify LeaveAppManager.
 */
package com.ak.torch.core.action;

import android.content.Intent;
import android.text.TextUtils;

import com.ak.base.app.AppUtils;
import com.ak.base.log.Logger;
import com.velraria.base.utils.PackageUtils;
import com.ak.torch.base.model.AsyncResult;
import com.ak.torch.base.model.BaseAd;
import com.ak.torch.base.tool.DeepLinkHelper;
import com.ak.torch.core.bridge.CoreAdApi;
import com.ak.torch.core.cache.AdCache;
import com.ak.torch.core.leave.LeaveAppManager;
import com.ak.torch.core.stat.AdTracker;
import com.ak.torch.core.store.StoreFacade;

import org.json.JSONObject;

/**
 * App行为
 */
public final class AdActionHandler {

    public static void launchPath(String path) {
        // An empty JSONObject makes optString("path") below yield an empty string.
        launchPathWithData(path, new JSONObject());
    }

    public static void launchPathWithData(String path, JSONObject jsonObject) {
        // The value read under "path" is sent to the core bridge alongside the given path; when
        // the bridge class cannot be loaded the call does nothing.
        String pkg = jsonObject.optString("path");
        CoreAdApi.getInstance().invoke(104001, path, pkg);
    }

    /***
     * @param jsonObject 可能包含path和browser_pkg（browser_pkg可为“”）
     */
    public static void postOpenTask(JSONObject jsonObject) {
        // The task keeps a reference to the given JSON object and runs later through
        // AppUtils.post, so changes made to the object before it runs are seen by it.
        AppUtils.post(new PathOpenTask(jsonObject));
    }

    /**
     * @param baseAd BaseAd，获取CacheKey
     * @return 是否开启成功
     */
    public static boolean startLandingPage(BaseAd baseAd) {
        // The title is the key sent to the landing activity; handleClick also passes the title as
        // the AdCache key to tryOpenApp.
        String key = baseAd.getDataSource().getTitle();
        int cacheType = baseAd.getMeta().getCacheType();
        String packageName = baseAd.getDataSource().getAdListener().appPkg;
        // The ad is saved before the activity is started, and it stays saved even when
        // startActivity fails below.
        AdCache.save(baseAd);
        Intent intent = new Intent();
        intent.putExtra("type", 3);
        intent.putExtra("packageName", packageName);
        intent.putExtra("key", key);
        intent.putExtra("cacheType", cacheType);
        intent.setClassName(AppUtils.getContext(), "com.ak.torch.shell.landingpage.TorchActivity");
        // NEW_TASK lets the start work from a context that is not an Activity; REORDER_TO_FRONT
        // brings an existing instance forward instead of stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        boolean flag;
        // Any exception, such as an undeclared activity, becomes a false result instead of
        // propagating.
        try {
            AppUtils.getContext().startActivity(intent);
            flag = true;
        } catch (Exception e) {
            flag = false;
        }
        return flag;
    }

    public static boolean handleClick(BaseAd baseAd, String pkg) {
        if (baseAd == null) {
            return false;
        }
        // With a URL, the deep link is tried first with fromPage 2 and skipReport true, so the
        // data source state is never updated on this path; only when it fails does the package
        // launch follow.
        if (!TextUtils.isEmpty(baseAd.getDataSource().getUrl())) {
            //尝试跳链
            if (tryOpenApp(baseAd.getDataSource().getTitle(), baseAd.getDataSource().getUrl(), pkg, 2, true)) {
                return true;
            }
        }
        //尝试打开App
        if (PackageUtils.launchApp(pkg)) {
            return true;
        }
        // Reached only after the launch failed; a toast appears only for a disabled app, and false
        // is returned either way.
        if (PackageUtils.isAppDisabled(pkg)) {
            AppUtils.showToast("应用已被禁止启动");
        }
        return false;
    }

    public static boolean tryOpenApp(String key, String deepLink, String pkg, int fromPage, boolean skipReport) {
        // The link is resolved before the cache lookup, so resolution happens even when no ad is
        // cached for the key; then nothing is tracked and false is returned.
        AsyncResult result = DeepLinkHelper.resolveDeepLink(deepLink, pkg);
        BaseAd baseAd = AdCache.getAd(key);
        if (baseAd != null) {
            if (result.status == AsyncResult.AdStatus.SUCCESS) {
                // Success sends a tracker event carrying the result code, message and source page,
                // updates state unless skipReport, and notifies leave-app listeners before
                // returning true.
                new AdTracker(baseAd.getTorchAd(), 71, 0, 0).setError(result.code, result.message).setDpSourceFrom(fromPage).send();
                if (!skipReport) {
                    baseAd.getDataSource().updateState(true, result.code, result.message);
                }
                LeaveAppManager.getInstance().dispatchLeaveApp();
                return true;
            }
            // A failure with code 20 is skipped entirely, with no failure event and no state
            // update; any other failing code sends the failure event.
            if (result.code != 20) {
                new AdTracker(baseAd.getTorchAd(), 72, 0, 0).setError(result.code, result.message).setDpSourceFrom(fromPage).send();
                if (!skipReport) {
                    baseAd.getDataSource().updateState(false, result.code, result.message);
                }
            }
        }
        return false;
    }

    public static void onAppActivated(BaseAd baseAd) {
        // Cached branch: marks the ad clicked and removes the StoreFacade entry, so a later
        // activation for the same title takes the other branch.
        if (StoreFacade.isCached(baseAd.getDataSource().getTitle())) {
            new AdTracker(baseAd.getTorchAd(), 61, 0, 0)
                    .setDlSourceFrom(baseAd.getMeta().getDlSourceFrom())
                    .setCacheStatus(baseAd.getMeta().getCacheType())
                    .send();
            //发送点击
            baseAd.getDataSource().markClicked();
            //移除点击缓存
            StoreFacade.removeCache(baseAd.getDataSource().getTitle());
            Logger.info("App激活:" + baseAd.getMeta().getTorchSpaceId() + "\n位置:" + baseAd.getMeta().getIndex());
        } else {
            // Uncached branch sends a different event and marks the data source closed without
            // touching StoreFacade.
            new AdTracker(baseAd.getTorchAd(), 65, 0, 0)
                    .setDlSourceFrom(baseAd.getMeta().getDlSourceFrom())
                    .setCacheStatus(baseAd.getMeta().getCacheType())
                    .send();
            //发送激活
            baseAd.getDataSource().markClosed();
        }
    }

}
