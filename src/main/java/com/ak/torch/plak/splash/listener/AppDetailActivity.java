package com.ak.torch.plak.splash.listener;

import android.app.Activity;
import android.graphics.Point;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ak.base.app.AppUtils;
import com.ak.base.http.HttpCallback;
import com.ak.base.http.HttpConfig;
import com.ak.base.http.HttpExecutor;
import com.ak.base.http.HttpGetTask;
import com.ak.base.http.HttpTask;
import com.ak.base.image.ImageLoader;
import com.ak.base.log.Logger;
import com.ak.torch.base.config.PathManager;
import com.ak.torch.base.config.SdkConfig;
import com.ak.torch.base.download.DownloadListener;
import com.ak.torch.base.download.DownloadManager;
import com.ak.torch.base.model.BaseAd;
import com.ak.torch.core.cache.AdCache;
import com.ak.torch.plak.video.AdBaseActivity;
import com.velraria.base.utils.NetworkUtils;
import com.velraria.base.utils.PackageUtils;

import java.io.File;
import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * App detail page of a download ad (TorchActivity type 3; extras packageName, key, cacheType):
 * loads the app's detail JSON, shows icon, name, description and screenshots, and downloads and
 * installs the APK from the install button.
 */
public final class AppDetailActivity extends AdBaseActivity {
    TextView hiddenView;
    ViewGroup thumbnailContainer;
    Point downPoint;
    Point upPoint;
    private BaseAd ad;
    private String packageName;
    private ImageView icon;
    private TextView name;
    private TextView desc;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Activity activity = getActivity();
        packageName = activity.getIntent().getStringExtra("packageName");
        ad = AdCache.getAd(activity.getIntent().getStringExtra("key"));
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setOnTouchListener(new TouchPointListener(this));
        TextView close = new TextView(activity);
        close.setText("关闭");
        close.setOnClickListener(new OuterForwardClickListener(this));
        root.addView(close);
        icon = new ImageView(activity);
        root.addView(icon, 144, 144);
        name = new TextView(activity);
        root.addView(name);
        desc = new TextView(activity);
        root.addView(desc);
        HorizontalScrollView scroll = new HorizontalScrollView(activity);
        thumbnailContainer = new LinearLayout(activity);
        scroll.addView(thumbnailContainer);
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        Button install = new Button(activity);
        install.setText("安装");
        install.setOnClickListener(v -> startInstall());
        root.addView(install);
        hiddenView = new TextView(activity);
        activity.setContentView(root);
        loadDetail();
    }

    private void loadDetail() {
        thumbnailContainer.removeAllViews();
        if (!NetworkUtils.isNetworkConnected()) {
            AppUtils.post(new NoNetworkTipRunnable(this));
            return;
        }
        String url = System.getProperty("torch.server", "https://api-ext.adplatform.example")
                + "/external/app/detail?packageName=" + packageName;
        HttpGetTask task = new HttpGetTask(new HttpConfig(url, ""));
        task.setListener(new HttpCallback() {
            @Override
            public void onData(int code, byte[] data) {
                try {
                    AppUtils.post(new JsonDataRunnable(AppDetailActivity.this, new JSONObject(new String(data, "UTF-8"))));
                } catch (Exception e) {
                    AppUtils.post(() -> reportError(AppDetailActivity.this, 2, code));
                }
            }

            @Override
            public void onStart(HttpTask httpTask) {
            }

            @Override
            public void onError(HttpTask httpTask, Throwable error, String msg) {
                AppUtils.post(() -> reportError(AppDetailActivity.this, 1, 0));
            }

            @Override
            public void onResponse(HttpTask httpTask, int respCode) {
                AppUtils.post(() -> reportError(AppDetailActivity.this, 1, respCode));
            }
        });
        HttpExecutor.getInstance().submit(task);
    }

    private void startInstall() {
        if (ad == null) {
            return;
        }
        String url = ad.getDataSource().getAdListener().path;
        DownloadManager.getInstance().download(url, PathManager.getApkDir(), packageName + ".apk",
                ad.getDataSource().getTitle(), new InstallListener(this));
    }

    static void bindData(AppDetailActivity page, JSONObject item) {
        page.name.setText(item.optString("name"));
        page.desc.setText(item.optString("desc"));
        ImageLoader loader = ImageLoader.getInstance(PathManager.getRootDir());
        loader.load(item.optString("icon"), page.icon);
        JSONArray imgs = item.optJSONArray("imgs");
        for (int i = 0; imgs != null && i < imgs.length(); i++) {
            ImageView shot = new ImageView(page.getActivity());
            page.thumbnailContainer.addView(shot, 360, ViewGroup.LayoutParams.MATCH_PARENT);
            loader.load(imgs.optString(i), shot);
        }
    }

    static void retryLoad(AppDetailActivity page) {
        page.loadDetail();
    }

    /**
     * Shows the failure text in place of the screenshots; tapping it loads again.
     */
    static void reportError(AppDetailActivity page, int type, int code) {
        Logger.debug("app detail error type:" + type + " code:" + code);
        page.thumbnailContainer.removeAllViews();
        page.hiddenView.setText("加载失败，点击重试");
        page.hiddenView.setOnClickListener(new RetryClickListener(page));
        page.thumbnailContainer.addView(page.hiddenView);
    }

    void closePage() {
        getActivity().finish();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            closePage();
            return true;
        }
        return false;
    }

    /**
     * Installs the downloaded APK; a failed download shows the error text.
     */
    static final class InstallListener implements DownloadListener {
        WeakReference<AppDetailActivity> activityRef;

        InstallListener(AppDetailActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onSuccess(String key, File file) {
            PackageUtils.installApk(file, SdkConfig.getProviderAuthority(), false, null, false);
        }

        @Override
        public void onFailure(String key, String errorMsg) {
            AppUtils.post(new ShowErrorRunnable(this));
        }
    }
}
