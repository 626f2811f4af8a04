package com.ak.torch.download.extend;

import android.content.Intent;

import com.ak.base.app.AppUtils;
import com.ak.base.network.ConnectivityObserver;
import com.ak.base.observer.Event;
import com.ak.base.observer.EventListener;
import com.ak.base.observer.ObserverHub;
import com.ak.download.DownloadManager;
import com.ak.download.DownloadMessage;
import com.ak.download.model.DownloadTaskInfo;
import com.ak.torch.base.config.SdkConfig;
import com.ak.torch.base.config.PathManager;
import com.ak.torch.base.model.AdListener;
import com.ak.torch.base.model.BaseAd;
import com.ak.torch.common.presenter.ApkListener;
import com.ak.torch.core.cache.AdCache;
import com.ak.torch.core.uninstall.UninstallRecord;
import com.ak.torch.core.uninstall.UninstallRecordStore;
import com.melbelix.utils.Md5Utils;
import com.velraria.base.utils.NetworkUtils;
import com.velraria.base.utils.PackageUtils;

import org.json.JSONObject;

import java.io.File;
import java.util.HashSet;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 广告 APK 下载:在 com.ak.download 上按广告 key 开始、暂停、取消下载;下载事件交给宿主的 APK 监听,
 * 下载完成后启动安装,应用装好后(setInstalledAdsConfig 打开时)显示安装完成页
 */
public final class DownloadManagerExtend implements EventListener {

    private static final DownloadManagerExtend INSTANCE = new DownloadManagerExtend();

    private volatile ApkListener apkListener;

    private final ConcurrentHashMap<Integer, DownloadTaskInfo> tasks = new ConcurrentHashMap<>();

    private volatile boolean listening;

    public static DownloadManagerExtend getInstance() {
        return INSTANCE;
    }

    /**
     * 下载广告 key 对应的 APK 到 APK 目录,文件名为地址的 md5
     */
    public void startDownload(String key, String url, int from) {
        if (!listening) {
            listening = true;
            DownloadManager.getInstance().addTag(this, "torch_apk");
            ConnectivityObserver.getInstance().register(this);
        }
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

    @Override
    public void onEvent(ObserverHub hub, Event event) {
        if (event.data instanceof DownloadMessage) {
            onDownloadEvent((DownloadMessage) event.data);
            return;
        }
        Intent intent = (Intent) event.data;
        if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()) && intent.getData() != null) {
            showInstalled(intent.getData().getSchemeSpecificPart());
        } else if (apkListener != null) {
            apkListener.onNetworkChanged(NetworkUtils.isNetworkConnected(), tasks);
        }
    }

    /**
     * 状态 0/2/4/5 开始、续传与进度,3 暂停,6 完成(记录并安装),7 出错,8 取消
     */
    private void onDownloadEvent(DownloadMessage msg) {
        DownloadTaskInfo info = msg.info;
        BaseAd ad = AdCache.getAd(info.getKey());
        if (msg.status == 3 || msg.status >= 6) {
            tasks.remove(info.getTaskId());
        } else {
            tasks.put(info.getTaskId(), info);
        }
        if (msg.status == 6) {
            UninstallRecordStore.saveRecord(new UninstallRecord(info.getPackageName(), info.getKey(), info.getKey(), 0, System.currentTimeMillis()));
            PackageUtils.installApk(new File(info.getFilePath() + info.getFileName()), SdkConfig.getProviderAuthority(), false, null, false);
        }
        if (apkListener == null || ad == null) {
            return;
        }
        if (msg.status == 7) {
            apkListener.onDownloadError(msg, ad);
        } else {
            apkListener.onDownloadStart(info.getKey(), msg.status, String.valueOf(msg.progress), info, ad);
        }
        apkListener.onDownloadListUpdate(info.getKey(), tasks);
    }

    /**
     * 下载过的应用装好后,在 TorchActivity 中打开安装完成页(类型 4,extra_package、key)
     */
    private void showInstalled(String pkg) {
        JSONObject record = UninstallRecordStore.getAll().get(pkg);
        if (record == null || !SdkConfig.installedAdsEnabled) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("type", 4);
        intent.putExtra("extra_package", pkg);
        intent.putExtra("key", UninstallRecord.fromJson(record).key);
        intent.setClassName(AppUtils.getContext(), "com.ak.torch.shell.landingpage.TorchActivity");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppUtils.getContext().startActivity(intent);
    }

    @Override
    public boolean isSynchronized() {
        return true;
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
