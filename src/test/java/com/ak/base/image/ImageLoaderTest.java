package com.ak.base.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /** A url lands in its view on the main thread; a batch preload answers with its own list. */
    @Test
    public void loadsIntoViewThenPreloadsBatchFromCache() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", png);
        AtomicInteger requests = new AtomicInteger();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            requests.incrementAndGet();
            ex.sendResponseHeaders(200, png.size());
            ex.getResponseBody().write(png.toByteArray());
            ex.close();
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            ImageLoader loader = ImageLoader.getInstance(tmp.getRoot().getPath());
            ImageView view = new ImageView(RuntimeEnvironment.getApplication());
            loader.load(base + "a.png", view);
            for (int i = 0; i < 250 && view.getDrawable() == null; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(40, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());

            ArrayList<String> urls = new ArrayList<>(Arrays.asList(base + "a.png", base + "b.png"));
            ArrayBlockingQueue<Object> result = new ArrayBlockingQueue<>(1);
            loader.loadImages(urls, new ImageLoader.LoadCallback() {
                @Override public void onLoadFail() { result.add("failed"); }
                @Override public void onLoadSuccess(ArrayList<String> list) { result.add(list); }
            });
            assertSame(urls, result.poll(5, TimeUnit.SECONDS));
            assertEquals(2, requests.get()); // a.png came from the disk cache
        } finally {
            server.stop(0);
        }
    }

    /** Past maxSize the least recently used file goes; the journal keeps the rest across a restart. */
    @Test
    public void diskCacheEvictsLeastRecentlyUsed() throws Exception {
        File dir = tmp.newFolder();
        DiskCache cache = new DiskCache(dir, 10);
        cache.put("a", new byte[4]);
        cache.put("b", new byte[4]);
        cache.get("a");
        cache.put("c", new byte[4]);
        new DiskCacheTask(cache).call();
        assertNull(cache.get("b"));
        assertNotNull(cache.get("a"));
        DiskCache reopened = new DiskCache(dir, 10);
        assertNull(reopened.get("b"));
        assertNotNull(reopened.get("a"));
        assertNotNull(reopened.get("c"));
    }
}
