package com.ak.torch.shell;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;

import com.ak.download.DownloadManager;
import com.ak.download.DownloadMessage;
import com.ak.download.model.DownloadTaskInfo;
import com.ak.torch.base.model.BaseAd;
import com.ak.torch.common.presenter.ApkListener;
import com.ak.torch.core.ad.TorchNativeAd;
import com.ak.torch.shell.download.DownloadUtils;
import com.ak.torch.shell.landingpage.TorchActivity;
import com.ak.torch.shell.provider.TorchProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A download ad's APK through the host API, the installer and the installed page.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadJobTest extends TorchJobBase {
    final List<DownloadMessage> events = new CopyOnWriteArrayList<>();

    @org.junit.Before
    public void listenAgain() throws Exception {
        // the broadcast hub and the APK manager are process singletons: join this test's Application
        com.ak.base.app.TestContext.clear(com.ak.base.network.ConnectivityObserver.class, "instance", "receiver");
        java.lang.reflect.Field listening = com.ak.torch.download.extend.DownloadManagerExtend.class.getDeclaredField("listening");
        listening.setAccessible(true);
        listening.set(com.ak.torch.download.extend.DownloadManagerExtend.getInstance(), false);
    }

    @Test
    public void theApkDownloadsReportsProgressInstallsThroughTheProviderAndTheInstalledPageShows() throws Exception {
        String key = adKey();
        Robolectric.setupContentProvider(TorchProvider.class, "com.ll.freereader2.torchadsdkprovider");
        IntentFilter installer = new IntentFilter(Intent.ACTION_VIEW);
        installer.addDataScheme("content");
        installer.addDataType("application/vnd.android.package-archive");
        handles("com.android.packageinstaller", installer);

        DownloadUtils.startDownload(activity, "", key);
        await(() -> status(6));
        assertTrue(events.stream().anyMatch(e -> e.status == 5 && e.progress == 100));
        Intent install = shadowOf(app).getNextStartedActivity();
        assertTrue(install.getDataString().startsWith("content://com.ll.freereader2.torchadsdkprovider/"));
        assertEquals(server.apk().length, app.getContentResolver().openFileDescriptor(install.getData(), "r").getStatSize());

        // the app is installed: with the installed-ads config on, the installed page shows it
        TorchAd.setInstalledAdsConfig(true, "native", "feed");
        PackageInfo info = new PackageInfo();
        info.packageName = "com.demo.reader";
        info.versionName = "1.0";
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = "com.demo.reader";
        info.applicationInfo.sourceDir = install.getData().getPath();
        shadowOf(app.getPackageManager()).installPackage(info);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.demo.reader")));
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent installed = shadowOf(app).getNextStartedActivity();
        assertEquals(4, installed.getIntExtra("type", 0));
        TorchActivity page = Robolectric.buildActivity(TorchActivity.class, installed).setup().get();
        assertFalse(page.isFinishing());
        assertEquals("InstalledView", ((android.view.ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0).getClass().getSimpleName());
    }

    @Test
    public void aPausedDownloadResumesWhereItStoppedAndACancelledOneIsGone() throws Exception {
        String key = adKey();
        server.holdApk();
        DownloadUtils.startDownload(activity, "", key);
        await(() -> events.stream().anyMatch(e -> e.status == 5 && e.progress == 50));
        DownloadUtils.pauseDownload(activity, "", key);
        await(() -> status(3));
        server.release();
        DownloadUtils.startDownload(activity, "", key);
        await(() -> status(6));
        assertEquals("bytes=32768-", server.ranges().get(1));
        DownloadTaskInfo done = DownloadManager.getInstance().getTaskByKey(key);
        assertArrayEquals(server.apk(), java.nio.file.Files.readAllBytes(new File(done.getFilePath() + done.getFileName()).toPath()));

        // cancel: the record and the partial file go
        DownloadManager.getInstance().removeTask(done);
        events.clear();
        server.holdApk();
        DownloadUtils.startDownload(activity, "", key);
        await(() -> events.stream().anyMatch(e -> e.status == 5 && e.progress == 50));
        DownloadUtils.cancelDownload(activity, "", key);
        await(() -> status(8));
        server.release();
        assertNull(DownloadManager.getInstance().getTaskByKey(key));
        assertFalse(new File(done.getFilePath() + done.getFileName() + ".tmp").exists());
    }

    boolean status(int status) {
        return events.stream().anyMatch(e -> e.status == status);
    }

    String adKey() {
        TorchNativeAd ad = null;
        for (TorchNativeAd each : load("click")) {
            if ("Demo Reader".equals(each.getContent().optString("title"))) {
                ad = each;
            }
        }
        ad.onAdShowed(new View(activity));
        DownloadUtils.setAPKListener(activity, "", new ApkListener() {
            @Override
            public void onDownloadError(DownloadMessage error, BaseAd ad) {
                events.add(error);
            }

            @Override
            public void onDownloadStart(String key, int state, String stateMsg, DownloadTaskInfo taskInfo, BaseAd ad) {
                DownloadMessage msg = new DownloadMessage(state, taskInfo);
                msg.progress = Integer.parseInt(stateMsg);
                events.add(msg);
            }

            @Override
            public void onDownloadListUpdate(String key, ConcurrentHashMap<Integer, DownloadTaskInfo> list) {
            }

            @Override
            public void onNetworkChanged(boolean isAvailable, ConcurrentHashMap<Integer, DownloadTaskInfo> list) {
            }
        });
        return ad.getKey();
    }
}
