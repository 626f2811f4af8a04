/*
 * Shows a page for the package named in the starting intent, with the app's icon, label, version
 * and APK size plus up to two lists of suggested apps that are not installed. onCreate checks
 * SdkConfig and reads the package info. It then starts LoadAdsCallable in the background with
 * AdsLoadedContinuation on the main executor, and builds an InstalledView whose buttons get
 * CancelClickListener and InstallClickListener. adResults is the state shared with
 * AdLoaderCallback and the continuation.
 */
package com.ak.torch.plak.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ak.async.threadpool.Task;
import com.ak.base.app.AppUtils;
import com.ak.base.image.ImageLoader;
import com.ak.base.io.FileUtils;
import com.ak.torch.base.config.PathManager;
import com.ak.torch.base.config.SdkConfig;
import com.ak.torch.core.ad.TorchNativeAd;
import com.ak.torch.plak.ad.AdAssets;
import com.ak.torch.plak.video.AdBaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * 已安装应用页面，展示应用信息和推荐的应用广告
 */
public final class InstalledActivity extends AdBaseActivity {

    /**
     * 应用图标&名称，从PackageManager获取
     */
    @SuppressWarnings("WeakerAccess")
    AdAssets appInfo;
    /**
     * Created in onCreate after the ad task has been started; AdsLoadedContinuation fills its
     * recommend and installed lists.
     */
    InstalledView installedView;
    ImageLoader imageLoader;
    String cacheKey;
    @SuppressWarnings("WeakerAccess")
    SparseArray<List<TorchNativeAd>> adResults = new SparseArray<>();
    private CloseReceiver closeReceiver;

    //移除包名已在pkgAds中出现的广告
    static List<TorchNativeAd> excludeInstalled(List<TorchNativeAd> pkgAds, List<TorchNativeAd> list) {
        // If either list is empty nothing can match, so list comes back unchanged.
        if (pkgAds.size() == 0 || list.size() == 0) {
            return list;
        }
        List<TorchNativeAd> result = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            for (int j = 0; j < pkgAds.size(); j++) {
                // A missing app_pkg reads as "", so two ads without a package count as the same
                // app.
                if (pkgAds.get(j).getAPPInfo().optString("app_pkg", "").equals(list.get(i).getAPPInfo().optString("app_pkg", ""))) {
                    result.add(list.get(i));
                    break;
                }
            }
        }
        // list itself is modified and returned. Example: pkgAds packages [a] and list packages [a,
        // b] give [b].
        list.removeAll(result);
        return list;
    }

    //用比较器去除重复的广告
    static List<TorchNativeAd> distinctAds(List<TorchNativeAd> list) {
        if (list.size() == 0) {
            return new ArrayList<>();
        }
        // The TreeSet keeps the first ad of any group the comparator ranks equal, and the result
        // follows the comparator's order rather than the input order.
        Set<TorchNativeAd> set = new TreeSet<>(new NativeAdComparator());
        set.addAll(list);
        list = new ArrayList<>(set);
        return list;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the release of Back is consumed; every other key event, including the Back press,
        // returns false without calling the superclass handler.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            this.getActivity().finish();
            return true;
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String pkg = getActivity().getIntent().getStringExtra("extra_package");
        // Kept for InstallClickListener, which looks up the cached ad with it.
        cacheKey = getActivity().getIntent().getStringExtra("key");
        // The page shows only when installed ads are enabled, for a non-empty package, and with at
        // least one installedAdSpaceIds entry, because LoadAdsCallable indexes that array.
        if (!SdkConfig.installedAdsEnabled || TextUtils.isEmpty(pkg) || SdkConfig.installedAdSpaceIds == null || SdkConfig.installedAdSpaceIds.length == 0) {
            getActivity().finish();
            return;
        }
        // Image loader rooted at the SDK directory, later handed to each NativeAdAdapter.
        imageLoader = ImageLoader.getInstance(PathManager.getRootDir());
        // A registration failure is only logged, and the page then does not react to the close
        // broadcast; onDestroy catches the matching unregister error.
        try {
            closeReceiver = new CloseReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("sdk.action.close.installed");
            getActivity().registerReceiver(closeReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            PackageManager pm = AppUtils.getContext().getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(pkg, 0);
            // The title comes from the app label, the description from versionName, and the brand
            // from the APK file size as formatted by FileUtils.
            appInfo = new AdAssets();
            appInfo.setIcon(packageInfo.applicationInfo.loadIcon(pm));
            appInfo.setTitle(packageInfo.applicationInfo.loadLabel(pm).toString());
            appInfo.setDescription(packageInfo.versionName);
            File apk = new File(packageInfo.applicationInfo.sourceDir);
            appInfo.setBrand(FileUtils.formatSize(apk.length()));
        } catch (PackageManager.NameNotFoundException e) {
            //应用卸载 不显示下载安装确认页面
            getActivity().finish();
        }
        // appInfo is filled in above, so LoadAdsCallable can read its title for the second request.
        Task.callAsync(new LoadAdsCallable(this), Task.backgroundExecutor).continueWith(new AdsLoadedContinuation(this), Task.mainExecutor);
        installedView = new InstalledView(getActivity());
        installedView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        getActivity().setContentView(installedView);
        // appInfo is still null here if the package was not found.
        installedView.bind(appInfo);

        installedView.getDoneButton().setOnClickListener(new CancelClickListener(this));
        installedView.getOpenButton().setOnClickListener(new InstallClickListener(this));
    }

    /**
     * 关闭广播的接收者
     */
    private final class CloseReceiver extends BroadcastReceiver {

        private InstalledActivity activity;

        @Override
        public void onReceive(Context context, Intent intent) {
            // Pages that are already finishing are skipped, so finish is not called twice.
            if ("sdk.action.close.installed".equals(intent.getAction()) && activity.getActivity() != null && !activity.getActivity().isFinishing()) {
                activity.getActivity().finish();
            }
        }

        private CloseReceiver() {
            activity = InstalledActivity.this;
        }
    }

    @Override
    public void onDestroy() {
        try {
            // closeReceiver stays null when onCreate returned early, and then nothing is
            // unregistered.
            if (closeReceiver != null) {
                getActivity().unregisterReceiver(closeReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }
}
