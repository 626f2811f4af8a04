package com.ll.melbelix;

import static org.junit.Assert.assertEquals;

import com.ll.melbelix.report.BaseReporter;
import com.qihoo.sdk.report.QHConfig;
import com.qihoo.sdk.report.ServerConfig;
import com.qihoo.sdk.report.StatAgent;
import com.qihoo.sdk.report.events.EventRecorder;
import com.qihoo.stub.StatsServer;

import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's reporters become stats records (App.onCreate started the SDK through ReportUtils). */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {

    @Test
    public void clickReportBecomesStatsRecord() throws Exception {
        StatsServer server = new StatsServer(0);
        ServerConfig live = new ServerConfig();
        live.statServerUrl = live.akServerUrl = server.url();
        QHConfig.setServerUrl(live);

        BaseReporter.register("bookrack", BaseReporter.click("gift").page("bookrack").addParam("curpage_id", "b1"));
        BaseReporter.dispatch("bookrack");
        drain();
        StatAgent.uploadNow(RuntimeEnvironment.getApplication());
        drain();

        JSONObject event = null;
        for (String upload : server.uploads("/pstat/plog.php")) {
            JSONArray events = new JSONObject(upload).optJSONArray("event");
            for (int i = 0; events != null && i < events.length(); i++) {
                if ("bookrack_gift_0_click".equals(events.getJSONObject(i).optString("id"))) {
                    event = events.getJSONObject(i);
                }
            }
        }
        assertEquals("b1", event.getJSONObject("value").getString("curpage_id"));
    }

    private static void drain() throws Exception {
        for (int i = 0; i < 5; i++) {
            EventRecorder.executor.submit(() -> { }).get(20, TimeUnit.SECONDS);
        }
    }
}
