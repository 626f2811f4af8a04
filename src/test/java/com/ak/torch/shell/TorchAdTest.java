package com.ak.torch.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ak.torch.base.config.SdkConfig;
import com.ak.torch.bridge.CommonBridge;
import com.ak.torch.core.bridge.CoreBridgeLoader;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class TorchAdTest {

    @Test
    public void blankKeyOnlyLogsThenInitFetchesStrategyConfigAndCloudSwitch() throws Exception {
        // a fresh app: earlier tests' files hold the once-a-day markers
        com.ak.base.app.TestContext.reset();
        com.ak.base.app.TestContext.clear(com.velraria.base.utils.PathUtils.class, "filesDirPath", "cacheDirPath", "externalDirPath");
        final Map<String, String> got = new ConcurrentHashMap<>();
        final CountDownLatch latch = new CountDownLatch(2);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            InputStream in = ex.getRequestBody();
            for (int b; (b = in.read()) >= 0; ) out.write(b);
            got.put(ex.getRequestURI().getPath(), out.toString("UTF-8"));
            ex.sendResponseHeaders(200, 2);
            ex.getResponseBody().write("{}".getBytes());
            ex.close();
            latch.countDown();
        });
        server.start();
        System.setProperty("torch.server", "http://127.0.0.1:" + server.getAddress().getPort());
        // the strategy part of the core bridge (the rest joins with the ad platform adapters)
        Field f = CoreBridgeLoader.class.getDeclaredField("bridge");
        f.setAccessible(true);
        f.set(null, CommonBridge.getInstance());
        try {
            TorchAd.initSdk(RuntimeEnvironment.getApplication(), "", true, true);
            assertEquals("", SdkConfig.channelCode);

            TorchAd.initSdk(RuntimeEnvironment.getApplication(), "KEY1", false, true);
            assertEquals("agKEY1", SdkConfig.channelCode);
            assertTrue(latch.await(10, TimeUnit.SECONDS));
            JSONObject config = new JSONObject(got.get("/external/app/info")).getJSONObject("data");
            assertEquals("agKEY1", config.getString("agappkey"));
            assertEquals("3090", config.getString("sdkcorev"));
            assertEquals(7, new JSONObject(got.get("/")).getInt("channelid"));
        } finally {
            f.set(null, null);
            System.clearProperty("torch.server");
            server.stop(0);
        }
    }
}
