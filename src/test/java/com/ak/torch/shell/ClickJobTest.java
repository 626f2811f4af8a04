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
 * Ad clicks as their action says, against the ad-platform stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ClickJobTest extends TorchJobBase {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @org.robolectric.annotation.Config(qualifiers = "xhdpi")
    public void aLinkAdOpensTheInAppLandingPageWhoseCloseIsBroadcast() throws Exception {
        Intent intent = click("Landing");
        assertEquals(TorchActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(server.url() + "/landing/c1.html", intent.getStringExtra("url"));

        ActivityController<TorchActivity> page = Robolectric.buildActivity(TorchActivity.class, intent).setup();
        LandingPageView view = (LandingPageView) ((ViewGroup) page.get().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(server.url() + "/landing/c1.html", shadowOf((android.webkit.WebView) ((ViewGroup) view.getChildAt(0)).getChildAt(0)).getLastLoadedUrl());
        shot(page.get(), "target/landing-page.png");

        final List<Intent> closed = new ArrayList<>();
        app.registerReceiver(new android.content.BroadcastReceiver() {
            @Override
            public void onReceive(android.content.Context context, Intent i) {
                closed.add(i);
            }
        }, new IntentFilter("torch.intent.action.INNER_CLOSED"), android.content.Context.RECEIVER_EXPORTED);
        // back with no history closes the page, once
        page.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        page.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.get().isFinishing());
        assertEquals(1, closed.size());
        assertEquals(app.getPackageName(), closed.get(0).getStringExtra("key_package_name"));
    }

    @Test
    public void aDeepLinkOpensItsTargetAnInstalledAppOpensAndOtherwiseTheDetailPageInstalls() throws Exception {
        IntentFilter deep = new IntentFilter(Intent.ACTION_VIEW);
        deep.addDataScheme("torchdemo");
        handles("com.demo.books", deep);
        assertEquals("torchdemo://book/7", click("Deep link").getDataString());
        await(() -> server.hits().stream().anyMatch(h -> h.startsWith("/aggregate?type=71")));

        Intent detail = click("Demo Reader");
        assertEquals(3, detail.getIntExtra("type", 0));
        assertEquals("com.demo.reader", detail.getStringExtra("packageName"));
        TorchActivity page = Robolectric.buildActivity(TorchActivity.class, detail).setup().get();
        await(() -> server.hits().stream().anyMatch(h -> h.startsWith("/external/app/detail")));
        await(() -> ((android.widget.TextView) ((ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(2)).getText().length() > 0);
        // a key the page does not take (enter on the focused install button) reaches the Activity's views
        IntentFilter installer = new IntentFilter(Intent.ACTION_VIEW);
        installer.addDataScheme("content");
        installer.addDataType("application/vnd.android.package-archive");
        handles("com.android.packageinstaller", installer);
        View install = ((ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(5);
        install.setFocusableInTouchMode(true);
        assertTrue(install.requestFocus());
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install2 = shadowOf(app).getNextStartedActivity();
        assertTrue(install2.getDataString(), install2.getDataString().startsWith("content://com.ll.freereader2.torchadsdkprovider/"));

        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        handles("com.demo.reader", launcher);
        assertEquals("com.demo.reader", click("Demo Reader").getComponent().getPackageName());
    }

    @Test
    public void aGdtClickIsResolvedFirstForBothActionTypesAndAFailedResolveStillClicks() {
        // the click API answers for the ad and the press point that the click names
        assertEquals(server.url() + "/landing/c4.html?clickid=ck_c4_1_1", click("GDT link").getStringExtra("url"));

        Intent app = click("GDT app");
        assertEquals(3, app.getIntExtra("type", 0));
        assertEquals(server.url() + "/material/demo.apk?pkg=com.demo.gdt", com.ak.torch.core.cache.AdCache.getAd(app.getStringExtra("key")).getDataSource().getAdListener().path);
        assertEquals(server.url() + "/track/dl?adid=c5&click=ck_c5_1_1&act=5", com.ak.torch.core.cache.AdCache.getAd(app.getStringExtra("key")).getDataSource().getTrackUrls().getOpenUrls().get(0));

        // the click API answers 404: the click goes on with the ad's own target
        assertEquals(server.url() + "/click/gone", click("GDT gone").getStringExtra("url"));
    }
}
