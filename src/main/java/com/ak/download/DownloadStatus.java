package com.ak.download;

import android.text.TextUtils;

import com.velraria.base.utils.PackageUtils;
import com.ak.download.model.DownloadTaskInfo;

import java.io.File;

public final class DownloadStatus {
    /**
     * Returns the status of the task with the given key; 6 when the package is installed.
     */
    public static int getTaskStatus(String key, String pn) {
        if (DownloadManager.getInstance().isDownloading(key)) {
            return 1;
        }

        DownloadTaskInfo info = DownloadManager.getInstance().getTaskByKey(key);
        if (info == null) {
            if (PackageUtils.isPackageInstalled(pn)) {
                return 6;
            } else {
                return 0;
            }
        }

        String _pn = info.getPackageName();
        if (TextUtils.isEmpty(pn)) {
            pn = null;
        } else {
            pn = pn.trim().toLowerCase();
        }
        if (TextUtils.isEmpty(_pn)) {
            _pn = pn;
        } else {
            _pn = _pn.trim().toLowerCase();
        }

        int status = info.getStatus();

        if (!TextUtils.isEmpty(_pn)
                && !_pn.equals(pn)
                && (PackageUtils.isPackageInstalled(_pn) || PackageUtils.isPackageInstalled(pn))) {
            status = 6;
        } else if (!TextUtils.isEmpty(_pn) && _pn.equals(pn) && PackageUtils.isPackageInstalled(_pn)) {
            status = 6;
        } else if (status == 1) {
            status = 2;
        } else if (status == 3 && new File(info.getFilePath() + info.getFileName()).exists()) {
            status = 3;
        } else if (status == 3) {
            status = 0;
        }

        return status;
    }
}
