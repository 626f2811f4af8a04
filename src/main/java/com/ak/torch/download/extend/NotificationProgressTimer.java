/*
 * Drives a download notification from a countdown rather than from real transfer progress. Each
 * tick raises the shown progress by 10 and reposts the notification. When the countdown ends, the
 * timer marks the notification complete, reposts it and then tells the callback.
 */
package com.ak.torch.download.extend;

import android.app.NotificationManager;
import android.os.CountDownTimer;

import com.ak.torch.base.notify.DownloadNotification;

/**
 * 倒计时更新通知进度，每次tick进度加10，结束时通知完成并回调
 */
class NotificationProgressTimer extends CountDownTimer {
    final DownloadManagerExtend downloadManager;
    final DownloadNotification downloadNotification;
    final NotificationManager notificationManager;
    final DownloadCallback callBack;
    int precent = 0;

    /**
     * millisInFuture is the total duration and countDownInterval the tick interval in ms, so the last progress is 10 × tick
     * count; e.g. 10000 and 1000 give about 10 ticks, reaching 100.
     */
    NotificationProgressTimer(DownloadManagerExtend downloadManager, long millisInFuture, long countDownInterval, DownloadNotification downloadNotification, NotificationManager notificationManager, DownloadCallback callBack) {
        super(millisInFuture, countDownInterval);
        this.downloadManager = downloadManager;
        this.downloadNotification = downloadNotification;
        this.notificationManager = notificationManager;
        this.callBack = callBack;
    }

    @Override
    public void onFinish() {
        try {
            this.downloadNotification.complete();
            this.notificationManager.notify(this.downloadNotification.getId(), this.downloadNotification.getBuilder().build());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The callback still runs if completing or posting the notification threw, because that
        // error is only printed.
        this.callBack.finish();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Progress is the tick count times 10 with no cap, so the third tick shows 30; it stays
        // within 100 only while the duration allows at most ten ticks.
        ++this.precent;
        this.downloadNotification.setProgress(this.precent * 10);
        this.notificationManager.notify(this.downloadNotification.getId(), this.downloadNotification.getBuilder().build());
    }
}
