package com.ll.melbelix.download;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.melbelix.utils.ToastUtils;

import java.io.File;

/**
 * Download started from the update dialog: shows its progress and starts the installer when done.
 */
public class DownloadProgressListener extends FileDownloadListener {
    private final Context context;
    private ProgressDialog progressDialog;

    public DownloadProgressListener(Context context) {
        this.context = context;
    }

    static void install(Context context, File apk) {
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk);
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    @Override
    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle("正在下载新版本");
        progressDialog.setMax(100);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        if (progressDialog != null && totalBytes > 0) {
            progressDialog.setProgress((int) (soFarBytes * 100L / totalBytes));
        }
    }

    @Override
    protected void completed(BaseDownloadTask task) {
        dismiss();
        install(context, new File(task.getTargetFilePath()));
    }

    @Override
    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        dismiss();
    }

    @Override
    protected void error(BaseDownloadTask task, Throwable e) {
        dismiss();
        ToastUtils.showToast("下载失败，请稍后重试");
    }

    @Override
    protected void warn(BaseDownloadTask task) {
    }

    private void dismiss() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
