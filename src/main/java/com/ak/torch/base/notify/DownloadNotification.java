package com.ak.torch.base.notify;

import android.app.Notification;
import android.content.Context;

/**
 * APK 下载的进度通知
 */
public final class DownloadNotification {

    private final int id;
    private final Notification.Builder builder;

    public DownloadNotification(Context context, int id, String title) {
        this.id = id;
        this.builder = new Notification.Builder(context)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(title)
                .setOngoing(true)
                .setProgress(100, 0, false);
    }

    public int getId() {
        return id;
    }

    public Notification.Builder getBuilder() {
        return builder;
    }

    public void setProgress(int progress) {
        builder.setProgress(100, progress, false).setContentText(progress + "%");
    }

    public void complete() {
        builder.setSmallIcon(android.R.drawable.stat_sys_download_done)
                .setProgress(0, 0, false)
                .setOngoing(false)
                .setAutoCancel(true)
                .setContentText("100%");
    }
}
