package com.qihoo.sdk.report.events;

import android.content.Context;

import com.qihoo.sdk.report.AbTestTag;
import com.qihoo.sdk.report.StatAgent.ReportMode;
import com.qihoo.sdk.report.StatAgent.UploadLevel;
import com.qihoo.sdk.report.WaitForIdTask;
import com.qihoo.sdk.report.common.CommonUtils;
import com.qihoo.sdk.report.common.Env;
import com.qihoo.sdk.report.common.JsonBuilder;
import com.qihoo.sdk.report.storage.ReportManager;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stores events on the SDK's single worker thread, which StatAgent shares.
 */
public class EventRecorder {
    public static ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Mode A checks the report policy right after storing; mode B only stores.
     */
    public static void record(Context context, final String id, final String label, final HashMap<String, String> map,
                              final int type, final UploadLevel level, final ReportMode mode, final String dc,
                              final AbTestTag ab) {
        final Context c = Env.getAppContext(context);
        final long ts = System.currentTimeMillis();
        executor.execute(new WaitForIdTask(true) {
            @Override
            public void onReady() {
                try {
                    if (Env.shouldReport(c, "event")) {
                        ReportManager.sendEvent(c, JsonBuilder.buildEvent(c, id, label, map, type, dc, ab, ts),
                                mode == ReportMode.A, level);
                    }
                } catch (Throwable e) {
                    CommonUtils.logError("QHEvent", "", e);
                }
            }
        });
    }
}
