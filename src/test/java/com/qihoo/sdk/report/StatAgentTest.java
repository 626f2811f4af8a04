package com.qihoo.sdk.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.SystemClock;

import com.ll.freereader2.R;
import com.ll.melbelix.MainActivity;
import com.ll.melbelix.stub.BookServer;
import com.qihoo.sdk.report.common.SessionTracker;
import com.qihoo.sdk.report.events.EventRecorder;
import com.qihoo.stub.StatsServer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class StatAgentTest {
    private static final String PLOG = "/pstat/plog.php";
    private static StatsServer server;
    private Context ctx;
    private int seen;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StatsServer(0);
        System.setProperty("qihoo.server", server.url());
        // the app's Application may have started the SDK before, with another server
        ServerConfig config = new ServerConfig();
        config.statServerUrl = config.akServerUrl = server.url();
        QHConfig.setServerUrl(config);
        System.setProperty("melbelix.server", new BookServer(0).url());
    }

    @After
    public void nextApplication() throws Exception {
        // Robolectric makes a new Application for every test but keeps static fields: App.onCreate
        // hands the SDK each one
        Field registered = StatAgent.class.getDeclaredField("callbacksRegistered");
        registered.setAccessible(true);
        registered.setBoolean(null, false);
    }

    @Before
    public void setUp() throws Exception {
        ctx = RuntimeEnvironment.getApplication();
        StatAgent.init(ctx);
        drain();
        seen = server.uploads(PLOG).size();
    }

    /** Waits until the SDK's worker has run what was queued, and what that queued. */
    private static void drain() throws Exception {
        for (int i = 0; i < 5; i++) {
            EventRecorder.executor.submit(() -> { }).get(20, TimeUnit.SECONDS);
        }
    }

    /** Uploads now and returns the records the stand-in got since setUp. */
    private List<String> upload() throws Exception {
        StatAgent.uploadNow(ctx);
        drain();
        List<String> all = server.uploads(PLOG);
        return all.subList(seen, all.size());
    }

    private static JSONArray find(List<String> uploads, String key) throws Exception {
        JSONArray out = new JSONArray();
        for (String u : uploads) {
            JSONObject rec = new JSONObject(u);
            assertTrue(rec.has("header"));
            Object v = rec.opt(key);
            if (v instanceof JSONArray) {
                for (int i = 0; i < ((JSONArray) v).length(); i++) out.put(((JSONArray) v).get(i));
            } else if (v instanceof JSONObject) {
                for (java.util.Iterator<String> k = ((JSONObject) v).keys(); k.hasNext(); ) {
                    JSONArray a = ((JSONObject) v).getJSONArray(k.next());
                    for (int i = 0; i < a.length(); i++) out.put(a.get(i));
                }
            }
        }
        return out;
    }

    private static JSONObject byField(JSONArray a, String field, String value) throws Exception {
        for (int i = 0; i < a.length(); i++) {
            if (value.equals(a.getJSONObject(i).optString(field))) return a.getJSONObject(i);
        }
        throw new AssertionError(field + "=" + value + " not in " + a);
    }

    @Test
    public void theAppsSessionsPagesAndClicksAreSentWhenANewSessionStarts() throws Exception {
        QHConfig.setSessionTimeout(1);
        long launched = SystemClock.elapsedRealtime();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        drain();
        seen = server.uploads(PLOG).size();
        ShadowSystemClock.advanceBy(Duration.ofMillis(1500));
        StatAgent.onPageStart(ctx, "Detail");
        ShadowSystemClock.advanceBy(Duration.ofMillis(700));
        StatAgent.onPageEnd(ctx, "Detail");
        main.get().findViewById(R.id.iv_search).performClick();
        long used = SystemClock.elapsedRealtime() - launched;
        String session = SessionTracker.getSessionId(ctx);
        main.pause();
        drain();
        Thread.sleep(1100);
        main.resume();
        drain();
        List<String> all = server.uploads(PLOG);
        List<String> uploads = all.subList(seen, all.size());
        JSONArray pages = find(uploads, "activity");
        long duration = byField(pages, "activities", MainActivity.class.getName()).getLong("duration");
        assertTrue(duration >= 2200 && duration <= used);
        JSONObject page = byField(pages, "activities", "Detail");
        assertEquals(700, page.getLong("duration"));
        assertTrue(page.getJSONObject("ext").has("depths"));
        byField(find(uploads, "event"), "id", "bookrack_search_0_click");
        // a new session sends the client's data as a type 3 record
        boolean client = false;
        for (String u : uploads) client |= new JSONObject(u).optInt("type") == 3;
        assertTrue(client);
        // the session it replaces is closed with its time
        JSONObject end = byField(find(uploads, "terminate"), "sid", session);
        assertTrue(end.getLong("duration") >= 2200 && end.getLong("end") > end.getLong("start"));
    }

    @Test
    public void eventsErrorsAndUserAreRecorded() throws Exception {
        StatAgent.setUserId(ctx, "u42");
        StatAgent.setChannel(ctx, "store");
        StatAgent.onEvent(ctx, "open");
        StatAgent.onEvent(ctx, "click", "banner", 3);
        HashMap<String, String> values = new HashMap<>();
        values.put("book", "b7");
        StatAgent.onEvent(ctx, "buy", values);
        StatAgent.onError(ctx, "stack", "app");
        drain();
        List<String> uploads = upload();
        JSONArray events = find(uploads, "event");
        byField(events, "id", "open");
        JSONObject click = byField(events, "id", "click");
        assertEquals("banner", click.getString("label"));
        assertEquals(3, click.getInt("type"));
        assertEquals("b7", byField(events, "id", "buy").getJSONObject("value").getString("book"));
        assertEquals("app", find(uploads, "exception").getJSONObject(0).getString("app"));
        JSONObject header = new JSONObject(uploads.get(uploads.size() - 1)).getJSONObject("header");
        assertEquals("u42", header.getString("u"));
        assertEquals("store", header.getString("ch"));
    }

    @Test
    public void uploadRemovesSentRecordsAndKeepsFailedOnes() throws Exception {
        ServerConfig dead = new ServerConfig();
        dead.statServerUrl = dead.akServerUrl = "http://127.0.0.1:1";
        assertTrue(QHConfig.setServerUrl(dead));
        StatAgent.onEvent(ctx, "kept", 1);
        drain();
        assertEquals(0, upload().size());

        ServerConfig live = new ServerConfig();
        live.statServerUrl = live.akServerUrl = server.url();
        QHConfig.setServerUrl(live);
        List<String> uploads = upload();
        byField(find(uploads, "event"), "id", "kept");
        assertEquals(uploads.size(), upload().size());
    }

    @Test
    public void realtimePolicyUploadsThroughTheTimer() throws Exception {
        StatAgent.setDefaultReportPolicy(ctx, 1);
        StatAgent.onEvent(ctx, "live", 1);
        for (int i = 0; i < 100 && find(server.uploads(PLOG), "event").toString().indexOf("\"live\"") < 0; i++) {
            Thread.sleep(100);
        }
        byField(find(server.uploads(PLOG), "event"), "id", "live");
    }
}
