package com.ak.torch.core.stat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ak.base.app.AppUtils;
import com.ak.torch.base.config.SdkConfig;
import com.ak.torch.base.model.AdDataSource;
import com.ak.torch.base.model.AdListener;
import com.ak.torch.base.model.AdMeta;
import com.ak.torch.base.model.BaseAd;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AdTrackerTest {
    private HttpServer server;

    @After
    public void tearDown() {
        server.stop(0);
        System.clearProperty("torch.server");
    }

    @Test
    public void trackingPostsTheJsonOfTheEventToTheServer() throws Exception {
        AppUtils.init(RuntimeEnvironment.getApplication());
        SdkConfig.channelCode = "agAPP";
        final Map<String, JSONObject> got = new ConcurrentHashMap<>();
        final CountDownLatch latch = new CountDownLatch(2);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/aggregate", ex -> {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            InputStream in = ex.getRequestBody();
            for (int b; (b = in.read()) >= 0; ) out.write(b);
            try {
                got.put(ex.getRequestURI().getQuery(), new JSONObject(out.toString("UTF-8")));
            } catch (Exception ignored) {
            }
            ex.sendResponseHeaders(200, -1);
            ex.close();
            latch.countDown();
        });
        server.start();
        System.setProperty("torch.server", "http://127.0.0.1:" + server.getAddress().getPort());

        new AdTracker("", "S1", "", 1, "req1", 4)
                .setRequestResult(2, 3, 0, 1, 500, "no fill", 123L, "load1").send();
        AdMeta meta = new AdMeta("kk", "agT", "T", "req2", 0, 0, 3, 4);
        final AdListener action = new AdListener();
        action.appPkg = "com.game";
        BaseAd ad = new BaseAd(meta, new JSONObject()) {
            @Override
            protected AdDataSource createDataSource(JSONObject json) {
                return (AdDataSource) Proxy.newProxyInstance(AdDataSource.class.getClassLoader(), new Class[]{AdDataSource.class},
                        (p, m, a) -> m.getReturnType() == AdListener.class ? action : m.getReturnType() == int.class ? 0
                                : m.getReturnType() == boolean.class ? false : m.getReturnType() == String.class ? "" : null);
            }
        };
        new AdTracker(ad.getTorchAd(), 61, 0, 2).send();
        assertTrue(latch.await(10, TimeUnit.SECONDS));

        JSONObject req = got.get("type=0");
        assertEquals("agS1", req.getString("agspaceid"));
        assertEquals("S1", req.getString("adspaceid"));
        assertEquals("agAPP", req.getString("agappkey"));
        assertEquals("APP", req.getString("adappkey"));
        assertEquals(1, req.getInt("status"));
        assertEquals(500, req.getInt("errcode"));
        assertEquals("nofill", req.getString("errmsg"));
        assertEquals("123", req.getString("reqtime"));
        assertEquals(4, req.getInt("displaytype"));
        JSONObject act = got.get("type=61");
        assertEquals("com.game", act.getString("dl_pkg"));
        assertEquals("agT", act.getString("agspaceid"));
        assertEquals(61, act.getInt("type"));
        assertEquals(2, act.getInt("tkfrom"));
        assertFalse(act.has("errcode"));
    }
}
