package com.ll.melbelix.download;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.ll.melbelix.update.model.VersionInfo;

import java.io.File;

/**
 * Background download of a new version: nothing is shown while it runs; when it is done the user
 * is asked whether to install it (if the starting Activity is still there).
 */
public class DownloadDialogListener extends FileDownloadListener {
    private final Context context;
    private final VersionInfo versionInfo;

    public DownloadDialogListener(Context context, VersionInfo versionInfo) {
        this.context = context;
        this.versionInfo = versionInfo;
    }

    @Override
    protected void completed(BaseDownloadTask task) {
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        File apk = new File(task.getTargetFilePath());
        new AlertDialog.Builder(context)
                .setTitle("新版本 v" + versionInfo.getVersionName() + " 已下载")
                .setMessage(versionInfo.getMessage())
                .setPositiveButton("安装", (dialog, which) -> DownloadProgressListener.install(context, apk))
                .setNegativeButton("以后再说", null)
                .show();
    }

    @Override
    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
    }

    @Override
    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
    }

    @Override
    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
    }

    @Override
    protected void error(BaseDownloadTask task, Throwable e) {
    }

    @Override
    protected void warn(BaseDownloadTask task) {
    }
}
