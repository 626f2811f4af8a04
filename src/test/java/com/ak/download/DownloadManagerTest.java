package com.ak.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ak.base.observer.Event;
import com.ak.base.observer.EventListener;
import com.ak.base.observer.ObserverHub;
import com.ak.download.model.DownloadTaskInfo;
import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

/** A download from a local server, paused half way and resumed with a Range request. */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {
    private static final int SIZE = 64 * 1024, HALF = SIZE / 2;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        do { // hub events from the worker reach listeners through main-looper posts
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue("timed out", System.currentTimeMillis() < end);
        } while (!done.getAsBoolean());
    }

    @Test
    public void downloadsPausesAndResumesWithRange() throws Exception {
        byte[] data = new byte[SIZE];
        for (int i = 0; i < SIZE; i++) data[i] = (byte) (i * 31);
        List<String> ranges = new ArrayList<>();
        CountDownLatch hold = new CountDownLatch(1);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/a.bin", ex -> {
            String range = ex.getRequestHeaders().getFirst("Range");
            ranges.add(String.valueOf(range));
            try (OutputStream out = ex.getResponseBody()) {
                if (range == null) { // first request: half the file, then the line stalls
                    ex.sendResponseHeaders(200, SIZE);
                    out.write(data, 0, HALF);
                    out.flush();
                    hold.await();
                    out.write(data, HALF, SIZE - HALF);
                } else {
                    int from = Integer.parseInt(range.replaceAll("\\D", ""));
                    ex.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + (SIZE - 1) + "/" + SIZE);
                    ex.sendResponseHeaders(206, SIZE - from);
                    out.write(data, from, SIZE - from);
                }
            } catch (Exception ignored) {
            }
        });
        server.start();
        List<DownloadMessage> events = new ArrayList<>();
        DownloadManager manager = DownloadManager.getInstance();
        manager.register(new EventListener() {
            public void onEvent(ObserverHub hub, Event event) {
                events.add((DownloadMessage) event.data);
            }

            public boolean isSynchronized() {
                return false;
            }
        });
        try {
            String dir = tmp.getRoot().getAbsolutePath() + "/", url = "http://127.0.0.1:" + server.getAddress().getPort() + "/a.bin";
            File target = new File(dir + "a.bin"), temp = new File(dir + "a.bin" + DownloadConfig.TEMP_SUFFIX);
            DownloadTaskInfo info = manager.startDownload(url, "m", dir, "a.bin", "", "", "dl", "k1", "", "");
            await(() -> temp.length() == HALF);
            assertTrue(manager.cancelTask(info));
            await(() -> statuses(events).contains(3));
            assertEquals(2, DownloadStatus.getTaskStatus("k1", ""));

            assertTrue(manager.startTask(manager.getTaskByKey("k1")));
            await(() -> statuses(events).contains(6));
            assertEquals(Arrays.asList("null", "bytes=" + HALF + "-"), ranges);
            assertEquals(Arrays.asList(0, 2, 3, 0, 4, 6), statuses(events).stream().filter(s -> s != 5).toList());
            assertEquals(100, events.stream().filter(e -> e.status == 5).mapToInt(e -> e.progress).max().getAsInt());
            assertFalse(temp.exists());
            assertArrayEquals(data, Files.readAllBytes(target.toPath()));
            assertEquals(3, DownloadStatus.getTaskStatus("k1", ""));
        } finally {
            hold.countDown();
            server.stop(0);
        }
    }

    private static List<Integer> statuses(List<DownloadMessage> events) {
        return events.stream().map(e -> e.status).toList();
    }
}
