package com.qihoo.sdk.report.network;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.qihoo.sdk.report.common.CommonUtils;
import com.qihoo.sdk.report.common.SendPrefs;
import com.qihoo.sdk.report.events.EventRecorder;

/**
 * Sends the stored data in the background and marks the survival send, then stops.
 */
public class SurvivalService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        EventRecorder.executor.execute(new Runnable() {
            public void run() {
                CommonUtils.uploadAll(SurvivalService.this, false);
                SendPrefs.markDate(SurvivalService.this, SendPrefs.Key.SurvivalSendDate.name());
                SendPrefs.markDate(SurvivalService.this, SendPrefs.Key.SurvivalSendTime.name());
                stopSelf(startId);
            }
        });
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
