package com.ak.base.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/** GET/POST through HttpExecutor against a local server. */
@RunWith(RobolectricTestRunner.class)
public class HttpTaskTest {
    private HttpServer server;
    private String base;

    @Before
    public void start() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/get", ex -> { // gzip answer echoing the query
            ex.getResponseHeaders().add("Content-Encoding", "gzip");
            ex.sendResponseHeaders(200, 0);
            try (OutputStream out = new GZIPOutputStream(ex.getResponseBody())) {
                out.write(("q=" + ex.getRequestURI().getQuery()).getBytes("UTF-8"));
            }
        });
        server.createContext("/post", ex -> { // echoes the (gzip) body and a header
            InputStream in = "gzip".equals(ex.getRequestHeaders().getFirst("Content-Encoding"))
                    ? new GZIPInputStream(ex.getRequestBody()) : ex.getRequestBody();
            reply(ex, 200, ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("X-K") + " "
                    + new String(in.readAllBytes(), "UTF-8"));
        });
        server.createContext("/err", ex -> reply(ex, 500, "boom"));
        server.createContext("/redir", ex -> redirect(ex, base + "/get"));
        server.createContext("/loop", ex -> redirect(ex, base + "/loop"));
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private static void reply(HttpExchange ex, int code, String body) throws java.io.IOException {
        byte[] b = body.getBytes("UTF-8");
        ex.sendResponseHeaders(code, b.length);
        ex.getResponseBody().write(b);
        ex.close();
    }

    private static void redirect(HttpExchange ex, String location) throws java.io.IOException {
        ex.getResponseHeaders().add("Location", location);
        ex.sendResponseHeaders(302, -1);
        ex.close();
    }

    /** Runs the task on HttpExecutor and returns what reached the callback. */
    private static String run(HttpTask task) throws Exception {
        CompletableFuture<String> result = new CompletableFuture<>();
        task.setListener(new HttpCallback() {
            public void onData(int code, byte[] data) {
                result.complete(code + " " + new String(data));
            }

            public void onStart(HttpTask httpTask) {
            }

            public void onError(HttpTask httpTask, Throwable error, String msg) {
                result.complete("error " + msg);
            }

            public void onResponse(HttpTask httpTask, int respCode) {
                result.complete("response " + respCode);
            }
        });
        HttpExecutor.getInstance().submit(task);
        return result.get(20, TimeUnit.SECONDS);
    }

    @Test
    public void getAndPostReachTheServerAndTheCallbackGetsTheBody() throws Exception {
        assertEquals("200 q=a=1&b=2", run(new HttpGetTask(new HttpConfig(base + "/get", "a=1&b=2"))));
        assertEquals("200 POST v hello", run(new HttpPostTask(new HttpConfig(base + "/post", "hello")
                .addHeader("X-K", "v").setGzipBody(true))));
        assertEquals("response 500", run(new HttpGetTask(new HttpConfig(base + "/err", ""))));
    }

    @Test
    public void redirectsAreFollowedAndALoopEndsInAnError() throws Exception {
        assertEquals("200 " + base + "/get",
                run(new UrlEchoTask(new HttpConfig(base + "/redir", "").disableRedirects())));
        String loop = run(new HttpGetTask(new HttpConfig(base + "/loop", "").disableRedirects()));
        assertTrue(loop, loop.startsWith("error java.net.ProtocolException"));
    }
}
