package com.ak.torch.core.loader.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ak.base.app.TestContext;
import com.ak.torch.base.config.PathManager;
import com.ak.torch.base.listener.TorchAdLoaderListener;
import com.ak.torch.base.listener.TorchAdRewordLoaderListener;
import com.ak.torch.base.listener.TorchAdViewListener;
import com.ak.torch.base.listener.TorchAdViewLoaderListener;
import com.ak.torch.base.listener.TorchExitAdViewLoaderListener;
import com.ak.torch.core.Core;
import com.ak.torch.core.ad.TorchNativeSplashAd;
import com.ak.torch.core.loader.view.banner.TorchRenderBannerAdLoader;
import com.ak.torch.core.loader.view.exit.TorchExitAdLoader;
import com.ak.torch.core.loader.view.interstitial.TorchRenderInterstitialAdLoader;
import com.ak.torch.core.loader.view.reward.TorchRenderRewardAdLoader;
import com.ak.torch.core.loader.view.splash.SplashSkipView;
import com.ak.torch.plak.SplashAdCache;
import com.ak.torch.plak.offline.OfflineTaskManager;
import com.ak.torch.plak.offline.SplashOfflineTask;
import com.ak.torch.shell.TorchAd;
import com.ak.torch.shell.base.TorchAdSpace;
import com.ak.torch.shell.landingpage.TorchActivity;
import com.ak.torch.strategy.config.ConfigManager;
import com.ak.torch.stub.AdServer;
import com.velraria.base.utils.PathUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.config.ConfigurationRegistry;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Splash, banner, interstitial, reward, exit, float and pendant ads through TorchAd's own
 * calls from an Activity, against the ad-platform stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ViewAdJobTest {
    private AdServer server;
    private Activity activity;
    private final List<String> events = new ArrayList<>();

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
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        TorchAd.initSdk(activity, "demo", false, false);
        // the strategy config has arrived once the pendant space has its position
        await(() -> new ConfigManager().getPositionId("agpendant") == 3);
    }

    @After
    public void tearDown() {
        System.clearProperty("torch.server");
        System.clearProperty("torch.server.key");
        server.stop();
    }

    @Test
    public void nativeSplashArrivesInTimeAndTheOfflineTaskKeepsItForCacheOnlyLoads() throws Exception {
        TorchAd.getNativeSplashAd(activity, new TorchAdSpace("splash"), loaderListener()).setMaxWaitTime(5000).loadAds();
        await(() -> !events.isEmpty());
        assertEquals("success Morning read", events.get(0));

        TorchAd.createOfflineSplashAdTask(activity, new TorchAdSpace("splash")).startTask();
        // the task is scheduled 30 s or more ahead: run the scheduled run now
        Field scheduler = SplashOfflineTask.class.getDeclaredField("scheduler");
        scheduler.setAccessible(true);
        ((Runnable) scheduler.get(OfflineTaskManager.getInstance().getTask("agsplash"))).run();
        File kept = new File(PathManager.getAdResPicDir());
        await(() -> SplashAdCache.hasSplashAd("splash") && kept.list() != null && kept.list().length == 3);

        events.clear();
        TorchAd.getNativeSplashAd(activity, new TorchAdSpace("splash"), loaderListener()).setLoadType(1).loadAds();
        await(() -> !events.isEmpty());
        assertEquals("success Morning read", events.get(0));
        assertEquals(2, server.adRequests().size());

        // The render splash's linked view: the full-screen linked image of the offline ad
        TorchAdViewLoaderListener linked = viewListener();
        View view = TorchAd.getRenderSplashLinkedAdBuilder(activity, new TorchAdSpace("splash"), new TorchAdViewListener() {
            @Override
            public void onAdShow() {
                linked.onAdShow();
            }

            @Override
            public void onAdClick() {
                linked.onAdClick();
            }
        }).build();
        activity.setContentView(view);
        await(() -> events.contains("show"));
        view.performClick();
        assertTrue(events.contains("click"));
        shot(activity.getWindow().getDecorView(), "t4-linked-splash");
    }

    @Test
    public void splashTimesOutWhenTheServerDoesNotAnswerInItsWaitTime() throws Exception {
        try (ServerSocket silent = new ServerSocket(0)) {
            System.setProperty("torch.server", "http://127.0.0.1:" + silent.getLocalPort());
            long start = System.currentTimeMillis();
            TorchAd.getNativeSplashAd(activity, new TorchAdSpace("splash"), loaderListener()).setMaxWaitTime(100).loadAds();
            await(() -> !events.isEmpty());
            assertEquals("failed 11000013", events.get(0));
            assertTrue(System.currentTimeMillis() - start < 1500);
        }
    }

    @Test
    public void renderSplashDrawsWithCountdownAndReportsShowClickClose() throws Exception {
        // the launcher icon a device has for every app (the splash shows it under the ad)
        shadowOf(activity.getPackageManager()).setApplicationIcon(activity.getPackageName(), new ColorDrawable(Color.rgb(40, 90, 200)));
        TorchAd.getRenderSplashAdLoader(activity, new TorchAdSpace("splash"), viewListener()).loadAds();
        await(() -> events.contains("show"));
        ViewGroup content = activity.findViewById(android.R.id.content);
        ViewGroup root = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        SplashSkipView skip = (SplashSkipView) root.getChildAt(root.getChildCount() - 1);
        TextView countdown = (TextView) skip.getChildAt(0);
        await(() -> countdown.getText().toString().matches("跳过\\n[1-5]s"));
        shot(activity.getWindow().getDecorView(), "t4-render-splash");
        root.performClick();
        await(() -> events.contains("click"));
        skip.performClick();
        await(() -> events.contains("close"));
        assertTrue(events.stream().anyMatch(e -> e.startsWith("loaded ")));
    }

    @Test
    public void bannerIsDrawnInItsFrame() throws Exception {
        FrameLayout frame = new FrameLayout(activity);
        activity.setContentView(frame);
        TorchAd.getRenderBannerAdLoader(activity, new TorchAdSpace("banner"), frame, viewListener()).loadAds();
        await(() -> events.contains("show") && frame.getChildCount() > 0);
        assertTrue(events.stream().anyMatch(e -> e.startsWith("loaded ")));
        shot(activity.getWindow().getDecorView(), "t5-banner");
    }

    @Test
    public void bannerOfAnEmptySpaceFailsAndLoadsAgain() throws Exception {
        FrameLayout frame = new FrameLayout(activity);
        activity.setContentView(frame);
        TorchRenderBannerAdLoader loader = TorchAd.getRenderBannerAdLoader(activity, new TorchAdSpace("empty"), frame, viewListener());
        loader.loadAds();
        await(() -> events.stream().anyMatch(e -> e.startsWith("failed ")));
        events.clear();
        loader.loadAds();
        await(() -> events.stream().anyMatch(e -> e.startsWith("failed ")));
    }

    @Test
    public void interstitialShowsItsDialogAndCloseClosesIt() throws Exception {
        TorchRenderInterstitialAdLoader loader = TorchAd.getRenderInterstitialAdLoader(activity, new TorchAdSpace("inter"), viewListener());
        // the framework's player knows the cached clip as 12 s long
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(12000, 0));
        loader.loadAds();
        await(loader::isReady);
        loader.show();
        await(() -> ShadowDialog.getLatestDialog() != null && events.contains("show"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        shot(dialog.getWindow().getDecorView(), "t6-interstitial");
        View ad = ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        // the window gives the focusable ad view the focus, as a device does when the dialog opens
        ad.requestFocus();
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        await(() -> !dialog.isShowing() && events.contains("close"));
    }

    @Test
    public void rewardVideoIsCachedPlaysInTorchActivityAndCompletionGivesTheReward() throws Exception {
        TorchRenderRewardAdLoader loader = TorchAd.getRenderRewardAdLoader(activity, new TorchAdSpace("reward"), new TorchAdRewordLoaderListener() {
            public void onAdLoadSuccess(String key) {
                events.add("loaded");
            }

            public void onAdLoadFailed(int code, String msg) {
                events.add("failed " + code);
            }

            public void onAdClick() {
                events.add("click");
            }

            public void onVideoComplete() {
                events.add("complete");
            }

            public void onVideoError() {
                events.add("error");
            }

            public void onAdClose(boolean hasReward) {
                events.add("close " + hasReward);
            }
        });
        // the framework's player knows the cached clip as 12 s long
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(12000, 0));
        loader.loadAds();
        await(loader::isReady);
        loader.show();
        await(() -> shadowOf(activity.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(TorchActivity.class.getName(), intent.getComponent().getClassName());
        Activity player = Robolectric.buildActivity(TorchActivity.class, intent).setup().get();
        shot(player.getWindow().getDecorView(), "t7-reward");
        // the 12 s clip plays to its end
        for (int i = 0; i < 14 && !events.contains("complete"); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(50);
        }
        await(() -> events.contains("complete"));
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        await(() -> events.contains("close true"));
        assertEquals("[loaded, complete, close true]", events.toString());
        assertTrue(player.isFinishing());
    }

    @Test
    public void exitDialogShowsTheAdWithItsTextsAndConfirmExits() throws Exception {
        TorchExitAdLoader loader = TorchAd.getExitAdLoader(activity, new TorchAdSpace("exit"), exitListener());
        loader.setTitle("Leave the reader?");
        loader.setExitText("Quit");
        loader.setCancelText("Stay");
        loader.loadAds();
        await(() -> events.stream().anyMatch(e -> e.startsWith("loaded ")));
        assertTrue(loader.show(activity));
        await(() -> adWindow() != null);
        View exit = adWindow();
        shot(exit, "t8-exit");
        assertNotNull(findText(exit, "Leave the reader?"));
        // cancel closes the dialog and loads the next ad; confirm exits
        findText(exit, "Stay").performClick();
        await(() -> adWindow() == null && events.stream().anyMatch(e -> e.startsWith("refreshed ")));
        assertTrue(loader.show(activity));
        await(() -> adWindow() != null);
        findText(adWindow(), "Quit").performClick();
        await(() -> events.contains("exit"));
    }

    @Test
    public void floatSlidesInAtTheTopGoesAfterTenSecondsAndShowsOncePerDay() throws Exception {
        TorchAd.getFloatAdLoader(activity, new TorchAdSpace("float"), viewListener()).loadAds();
        await(() -> events.contains("show") && adWindow() != null);
        shot(adWindow(), "t9-float");
        assertEquals(Gravity.TOP, ((WindowManager.LayoutParams) adWindow().getLayoutParams()).gravity & Gravity.VERTICAL_GRAVITY_MASK);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertNotNull(adWindow());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        await(() -> adWindow() == null);

        TorchAd.getFloatAdLoader(activity, new TorchAdSpace("float"), viewListener()).loadAds();
        await(() -> events.contains("failed 31000000"));
        assertEquals(1, server.adRequests().size());
    }

    @Test
    public void pendantShowsAtTheConfiguredPositionAndAClickReloadsIt() throws Exception {
        TorchAd.getPendantAdLoader(activity, new TorchAdSpace("agpendant"), viewListener()).loadAds();
        await(() -> events.contains("show") && adWindow() != null);
        View pendant = adWindow();
        shot(pendant, "t10-pendant");
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) pendant.getLayoutParams();
        // position 3 of the strategy config: bottom left
        assertEquals(LayoutHelper.DimenConstants.MARGIN_SMALL, params.x);
        assertEquals(activity.getWindowManager().getDefaultDisplay().getHeight() - LayoutHelper.DimenConstants.ICON_TOTAL
                - LayoutHelper.DimenConstants.MARGIN_LARGE, params.y);
        ((ViewGroup) ((ViewGroup) pendant).getChildAt(0)).getChildAt(1).performClick();
        await(() -> server.adRequests().size() == 2);
    }

    private <T> TorchAdLoaderListener<T> loaderListener() {
        return new TorchAdLoaderListener<T>() {
            @Override
            public void onAdLoadSuccess(T ad) {
                events.add("success " + (ad instanceof TorchNativeSplashAd ? ((TorchNativeSplashAd) ad).getContent().optString("title") : ad));
            }

            @Override
            public void onAdLoadFailed(int code, String msg) {
                events.add("failed " + code);
            }
        };
    }

    private TorchAdViewLoaderListener viewListener() {
        return new TorchAdViewLoaderListener() {
            @Override
            public void onAdLoadSuccess(String key) {
                events.add("loaded " + key);
            }

            @Override
            public void onAdLoadFailed(int code, String msg) {
                events.add("failed " + code);
            }

            @Override
            public void onAdShow() {
                events.add("show");
            }

            @Override
            public void onAdClick() {
                events.add("click");
            }

            @Override
            public void onAdClose() {
                events.add("close");
            }
        };
    }

    private TorchExitAdViewLoaderListener exitListener() {
        TorchAdViewLoaderListener base = viewListener();
        return new TorchExitAdViewLoaderListener() {
            public void onExit() {
                events.add("exit");
            }

            public void onAdRefreshSuccess(String key) {
                events.add("refreshed " + key);
            }

            public void onAdLoadSuccess(String key) {
                base.onAdLoadSuccess(key);
            }

            public void onAdLoadFailed(int code, String msg) {
                base.onAdLoadFailed(code, msg);
            }

            public void onAdShow() {
                base.onAdShow();
            }

            public void onAdClick() {
                base.onAdClick();
            }

            public void onAdClose() {
                base.onAdClose();
            }
        };
    }

    /** The view the ad added to the window manager, after the activity's own window. */
    private View adWindow() {
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
        return views.size() > 1 ? views.get(views.size() - 1) : null;
    }

    private static View findText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = findText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Draws root into target/name.png when graphics are native: run with
     * JDK_JAVA_OPTIONS=--add-opens=java.base/java.io=ALL-UNNAMED and -Drobolectric.graphicsMode=NATIVE
     * (native BitmapFactory.decodeFile needs java.io opened).
     */
    private static void shot(View root, String name) throws Exception {
        if (ConfigurationRegistry.get(GraphicsMode.Mode.class) != GraphicsMode.Mode.NATIVE) {
            return;
        }
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap b = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        try (FileOutputStream o = new FileOutputStream("target/" + name + ".png")) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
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
}
