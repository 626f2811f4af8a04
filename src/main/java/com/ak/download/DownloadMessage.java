package com.ak.download;

import com.ak.download.model.DownloadTaskInfo;

/**
 * Payload of a download hub event. Status: 0 queued, 1 already running, 2 started, 3 cancelled,
 * 4 resumed, 5 progress, 6 done, 7 error, 8 removed.
 */
public final class DownloadMessage {
    public final int status;
    public final DownloadTaskInfo info;
    public int errorCode;
    public Throwable throwable;
    public String errorMessage;
    public int progress;

    public DownloadMessage(int status, DownloadTaskInfo info) {
        this.status = status;
        this.info = info;
    }
}
