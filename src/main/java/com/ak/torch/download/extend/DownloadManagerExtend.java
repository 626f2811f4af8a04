package com.ak.torch.download.extend;

import com.ak.download.DownloadManager;
import com.ak.torch.base.config.PathManager;
import com.ak.torch.base.model.AdListener;
import com.ak.torch.base.model.BaseAd;
import com.ak.torch.common.presenter.ApkListener;
import com.ak.torch.core.cache.AdCache;
import com.ak.torch.core.uninstall.UninstallRecordStore;
import com.melbelix.utils.Md5Utils;
import com.velraria.base.utils.PackageUtils;

import java.util.HashSet;

/**
 * 广告 APK 下载:在 com.ak.download 上按广告 key 开始、暂停、取消下载,保存宿主的 APK 监听
 */
public final class DownloadManagerExtend {

    private static final DownloadManagerExtend INSTANCE = new DownloadManagerExtend();

    private volatile ApkListener apkListener;

    public static DownloadManagerExtend getInstance() {
        return INSTANCE;
    }

    /**
     * 下载广告 key 对应的 APK 到 APK 目录,文件名为地址的 md5
     */
    public void startDownload(String key, String url, int from) {
        BaseAd ad = AdCache.getAd(key);
        AdListener action = ad == null ? new AdListener() : ad.getDataSource().getAdListener();
        DownloadManager.getInstance().startDownload(url, key, PathManager.getApkDir(), Md5Utils.md5(url) + ".apk",
                action.appPkg, String.valueOf(from), "torch_apk", key, action.appMd5, action.appName);
    }

    public void pauseDownload(BaseAd ad) {
        DownloadManager.getInstance().cancelTask(DownloadManager.getInstance().getTaskByKey(ad.getDataSource().getTitle()));
    }

    public void cancelDownload(BaseAd ad) {
        DownloadManager.getInstance().removeTask(DownloadManager.getInstance().getTaskByKey(ad.getDataSource().getTitle()));
    }

    public void setApkListener(ApkListener apkListener) {
        this.apkListener = apkListener;
    }

    public ApkListener getApkListener() {
        return apkListener;
    }

    /**
     * The hourly check (8001): drops the records of downloaded APKs whose app has been installed
     * since.
     */
    public void startDownloadActivity() {
        HashSet<String> installed = new HashSet<>();
        for (String pkg : UninstallRecordStore.getAll().keySet()) {
            if (PackageUtils.isPackageInstalled(pkg)) {
                installed.add(pkg);
            }
        }
        UninstallRecordStore.removeRecords(installed);
    }

    /**
     * Pre-download on Wi-Fi (8002): the ad's APK starts downloading before any click.
     */
    public void startInstallActivity(BaseAd ad) {
        ad.getMeta().markDlSource();
        AdCache.save(ad);
        startDownload(ad.getDataSource().getTitle(), ad.getDataSource().getAdListener().path, 2);
    }

    /**
     * Keeps the ad so its install can be matched when the package is added (8003).
     */
    public void addInstalledListener(BaseAd ad) {
        AdCache.save(ad);
    }

    /**
     * Downloads the APK at path for the package (104001).
     */
    public void createDownloadListener(String path, String pkg, int from) {
        startDownload(pkg, path, from);
    }
}
