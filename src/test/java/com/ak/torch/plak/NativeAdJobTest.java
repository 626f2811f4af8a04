package com.ak.torch.plak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Point;
import android.os.Looper;
import android.view.View;

import com.ak.base.app.TestContext;
import com.ak.torch.base.listener.TorchAdLoaderListener;
import com.ak.torch.base.module.ModuleLoader;
import com.ak.torch.core.Core;
import com.ak.torch.core.ad.TorchNativeAd;
import com.ak.torch.shell.TorchAd;
import com.ak.torch.shell.base.TorchAdSpace;
import com.ak.torch.shell.player.TorchPlayer;
import com.ak.torch.stub.AdServer;
import com.velraria.base.utils.PathUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * SDK start, native ads and a native video ad's player through TorchAd's own calls from an Activity, against the ad-platform stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeAdJobTest {
    private AdServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = new AdServer(0);
        System.setProperty("torch.server", server.url());
        System.setProperty("torch.server.key", server.publicKey());
        TestContext.reset();
        TestContext.clear(PathUtils.class, "filesDirPath", "cacheDirPath", "externalDirPath");
        Field initialized = Core.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.set(Core.getInstance(), false);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        TorchAd.initSdk(activity, "demo", false, false);
        await(() -> server.hits().contains("/external/app/info"));
    }

    @After
    public void tearDown() {
        System.clearProperty("torch.server");
        System.clearProperty("torch.server.key");
        server.stop();
    }

    @Test
    public void initThenNativeAdsShowClickCloseAndTheClosedAdIsFilteredNextTime() throws Exception {
        assertTrue(ModuleLoader.isAkLoaded());

        Result first = load("native");
        assertEquals(2, first.ads.size());
        TorchNativeAd ad = first.ads.get(0);
        assertEquals("Spring sale", ad.getContent().optString("title"));
        assertEquals("native", server.adRequests().get(0).getJSONArray("spaces").getJSONObject(0).optString("adspaceid"));

        View view = new View(activity);
        ad.onAdShowed(view);
        ad.onAdClick(activity, view, new Point(1, 1), new Point(1, 1));
        // own-platform ads keep only "dislike all" on the device: the space is blocked for three days
        ad.onAdClosed(TorchNativeAd.DISLIKE_ALL, "not interested");
        await(() -> server.hits().contains("/track/imp?adid=n1") && server.hits().contains("/track/clk?adid=n1")
                && server.hits().contains("/track/close?adid=n1"));

        Result second = load("native");
        assertEquals(0, second.ads.size());
        assertEquals(2, server.adRequests().size());
    }

    @Test
    public void strategyConfigPicksThePlatformSpaceAndTrackingArrives() throws Exception {
        // "feed" lists Pangle (pl 9, no module here) first, then the own platform's "feed" and "native" spaces
        Result result = load("feed");
        assertEquals(1, result.ads.size());
        assertEquals("Feed pick", result.ads.get(0).getContent().optString("title"));
        assertEquals("feed", server.adRequests().get(0).getJSONArray("spaces").getJSONObject(0).optString("adspaceid"));
        await(() -> server.hits().stream().anyMatch(h -> h.startsWith("/aggregate")));
    }

    @Test
    public void emptyAnswerAndServerErrorFailTheLoad() {
        // a space the config does not know goes to the own platform, whose answer has no ads;
        // the host hears "all platforms failed", the request report carries the cause
        assertEquals(11040001, load("unknown").code);
        await(() -> server.bodies("/aggregate").stream().anyMatch(b -> b.contains("\"errcode\":11000005")));

        server.failNextAdRequest(500);
        assertEquals(11040001, load("other").code);
        await(() -> server.bodies("/aggregate").stream().anyMatch(b -> b.contains("\"errcode\":11041500")));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aLoadedVideoAdGetsItsPlayer() {
        TorchNativeAd video = load("native").ads.get(1);
        assertTrue(video.hasVideo());
        assertNotNull(TorchPlayer.getVideoAdPlayer(activity, video.getKey()));
    }

    private Result load(String space) {
        final Result result = new Result();
        TorchAd.getNativeAdLoader(activity, new TorchAdLoaderListener<List<TorchNativeAd>>() {
            @Override
            public void onAdLoadSuccess(List<TorchNativeAd> ads) {
                result.ads = ads;
                result.done = true;
            }

            @Override
            public void onAdLoadFailed(int code, String msg) {
                result.code = code;
                result.done = true;
            }
        }, new TorchAdSpace(space)).loadAds();
        await(() -> result.done);
        return result;
    }

    private static void await(BooleanSupplier condition) {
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

    private static final class Result {
        volatile boolean done;
        volatile List<TorchNativeAd> ads = new ArrayList<>();
        volatile int code;
    }
}
