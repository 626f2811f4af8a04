package com.qihoo.sdk.report.common;

import android.content.Context;

import com.qihoo.sdk.report.timer.ReportTimer;

/**
 * The background worker: runs the report timer.
 */
public class Dispatcher {
    private static final Dispatcher instance = new Dispatcher();

    public static Dispatcher getInstance() {
        return instance;
    }

    public void start(Context context) {
        ReportTimer.getInstance(context).start(0);
    }
}
