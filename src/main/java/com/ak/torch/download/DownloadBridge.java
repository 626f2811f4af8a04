/*
 * Dispatches download calls by an integer code in the first argument: 21, 22 and 23 start, pause
 * and cancel the download of a cached ad, 100 sets the APK listener and 101 returns it. Ad
 * commands look the ad up in AdCache by key and act only when its data source has position 1 and a
 * non-empty click path. Every code except 101 returns null.
 */
package com.ak.torch.download;

import android.text.TextUtils;

import com.ak.base.log.Logger;
import com.ak.torch.base.model.BaseAd;
import com.ak.torch.common.presenter.ApkListener;
import com.ak.torch.core.cache.AdCache;
import com.ak.torch.download.extend.DownloadManagerExtend;

/**
 * 下载相关的桥接类，按第一个参数分发调用
 */
public final class DownloadBridge {

    public static Object invoke(Object... args) {
        Object obj = null;
        if (null == args || args.length <= 0) {
            return obj;
        }

        // Codes other than those handled below skip the switch and return null.
        Integer p = (Integer) args[0];
        switch (p) {
            case 21: {
                // Start reads its key from the third argument, while pause and cancel read it from
                // the second.
                String key = (String) args[2];
                Logger.debug("startDownload: key" + key);
                BaseAd ad = AdCache.getAd(key);
                if (null == ad) {
                    return obj;
                }
                // Ads at any other position, or ads without a click path, are skipped silently and
                // the call returns null.
                if (ad.getDataSource().getPosition() != 1) {
                    return obj;
                }
                if (TextUtils.isEmpty(ad.getDataSource().getAdListener().path)) {//未拿到点击地址，无法下载
                    return obj;
                }

                // Start is keyed by the string key and uses the click path as the download
                // address, while pause and cancel pass the ad object itself.
                DownloadManagerExtend.getInstance().startDownload(key, ad.getDataSource().getAdListener().path, 1);
            }
            break;
            case 22: {
                String key = (String) args[1];
                Logger.debug("pauseDownload: key" + key);
                BaseAd ad = AdCache.getAd(key);
                if (null == ad) {
                    return obj;
                }
                if (ad.getDataSource().getPosition() != 1) {
                    return obj;
                }
                if (TextUtils.isEmpty(ad.getDataSource().getAdListener().path)) {//未拿到点击地址，无法下载
                    return obj;
                }

                DownloadManagerExtend.getInstance().pauseDownload(ad);//暂停下载
            }
            break;

            case 23: {
                String key = (String) args[1];
                Logger.debug("cancelDownload: key" + key);
                BaseAd ad = AdCache.getAd(key);
                if (null == ad) {
                    return obj;
                }
                if (ad.getDataSource().getPosition() != 1) {
                    return obj;
                }
                if (TextUtils.isEmpty(ad.getDataSource().getAdListener().path)) {//未拿到点击地址，无法下载
                    return obj;
                }

                DownloadManagerExtend.getInstance().cancelDownload(ad);//取消下载
            }
            break;

            case 100: {
                // A missing or null second argument clears the listener; any other value is cast
                // to ApkListener.
                if (args.length == 1 || null == args[1]) {
                    setApkListener(null);
                } else {
                    setApkListener((ApkListener) args[1]);
                }
            }
            break;
            case 101: {
                return DownloadManagerExtend.getInstance().getApkListener();
            }
        }

        return obj;
    }


    private static void setApkListener(ApkListener apkListener) {
        Logger.debug("setAPKListener");
        if (null != apkListener) {
            DownloadManagerExtend.getInstance().setApkListener(apkListener);
        } else {
            DownloadManagerExtend.getInstance().setApkListener(null);
        }
    }

}
