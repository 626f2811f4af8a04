package com.ak.torch.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ak.base.app.TestContext;
import com.ak.torch.base.listener.TorchAdLoaderListener;
import com.ak.torch.core.Core;
import com.ak.torch.core.ad.TorchNativeAd;
import com.ak.torch.landingpage.LandingPageView;
import com.ak.torch.shell.base.TorchAdSpace;
import com.ak.torch.shell.landingpage.TorchActivity;
import com.ak.torch.stub.AdServer;
import com.velraria.base.utils.PathUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Torch job tests' start: the ad-platform stand-in, a fresh SDK init, ads loaded and clicked.
 */
public abstract class TorchJobBase {
    AdServer server;
    Activity activity;
    Application app;

    @Before
    public void setUp() throws Exception {
        server = new AdServer(0);
        System.setProperty("torch.server", server.url());
        System.setProperty("torch.server.key", server.publicKey());
        TestContext.reset();
        TestContext.clear(PathUtils.class, "filesDirPath", "cacheDirPath", "externalDirPath");
        TestContext.clear(com.ak.torch.core.bridge.CoreBridgeLoader.class, "bridge");
        uninit();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_NETWORK_STATE);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        TorchAd.initSdk(activity, "demo", false, false);
        await(() -> server.hits().contains("/external/app/info"));
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("torch.server");
        System.clearProperty("torch.server.key");
        server.stop();
        com.ak.torch.base.config.SdkConfig.channelCode = "";
        uninit();
    }

    /** Core inits once per process; each test's SDK starts afresh. */
    static void uninit() throws Exception {
        Field initialized = Core.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.set(Core.getInstance(), false);
    }

    void handles(String pkg, IntentFilter filter) {
        ComponentName component = new ComponentName(pkg, pkg + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(component);
        try {
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(component, filter);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    Intent click(String title) {
        TorchNativeAd ad = null;
        for (TorchNativeAd each : load("click")) {
            if (title.equals(each.getContent().optString("title"))) {
                ad = each;
            }
        }
        View view = new View(activity);
        ad.onAdClick(activity, view, new Point(1, 1), new Point(2, 2));
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    List<TorchNativeAd> load(String space) {
        final List<TorchNativeAd> ads = new ArrayList<>();
        final boolean[] done = new boolean[1];
        TorchAd.getNativeAdLoader(activity, new TorchAdLoaderListener<List<TorchNativeAd>>() {
            @Override
            public void onAdLoadSuccess(List<TorchNativeAd> list) {
                ads.addAll(list);
                done[0] = true;
            }

            @Override
            public void onAdLoadFailed(int code, String msg) {
                done[0] = true;
            }
        }, new TorchAdSpace(space)).loadAds();
        await(() -> done[0]);
        return ads;
    }

    static void shot(Activity a, String file) throws Exception {
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap b = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        try (FileOutputStream o = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
    }

    static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
