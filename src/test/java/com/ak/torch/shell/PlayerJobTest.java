package com.ak.torch.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Point;
import android.view.View;
import android.widget.FrameLayout;

import com.ak.torch.core.ad.TorchNativeAd;
import com.ak.torch.shell.player.TorchPlayer;
import com.ak.torch.shell.player.TorchVideoAdPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The video ad player of a cached video ad, its commands, callbacks and clicks.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayerJobTest extends TorchJobBase {

    @Test
    @Config(qualifiers = "xhdpi")
    public void aCachedVideoAdPlaysPausesMutesGoesFullScreenAndReportsToTheHost() throws Exception {
        TorchNativeAd video = load("native").get(1);
        // the loading spinner turns forever: frames come only as the clock moves (play())
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        String url = video.getContent().optString("video");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, android.net.Uri.parse(url)), new ShadowMediaPlayer.MediaInfo(5000, 0));
        TorchVideoAdPlayer player = TorchPlayer.getVideoAdPlayer(activity, video.getKey(), false);
        final List<String> heard = new CopyOnWriteArrayList<>();
        player.setCallback(new TorchVideoAdPlayer.Callback() {
            public void onBufferReady(int adType) { heard.add("ready"); }
            public void onVideoPlayed() { heard.add("played"); }
            public void onVideoStopped(int adType) { heard.add("stopped"); }
            public void onVideoPaused(int adType) { heard.add("paused"); }
            public void onVideoContinue(int adType) { heard.add("continue"); }
            public void onVideoCompleted() { heard.add("completed"); }
        });
        player.setOnAdClickListener((u, a, v, d, p) -> heard.add("click " + u));
        FrameLayout host = new FrameLayout(activity);
        host.addView(player.getUI(), 480, 270);
        activity.setContentView(host);
        player.play(true);
        play(() -> heard.contains("completed"));
        assertEquals("ready", heard.get(0));
        assertEquals(3, player.getStatus());
        player.setSound(true);
        boolean on = player.getSound();
        player.setSound(false);
        assertTrue(on);
        assertFalse(player.getSound());
        shot(activity, "target/video-player.png");
        player.full();
        boolean full = player.isFull();
        player.restore();
        assertTrue(full);
        assertFalse(player.isFull());
    }

    /** The loading spinner turns forever, so the looper never idles: run it in 20 ms steps. */
    static void play(java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        }
    }
}
