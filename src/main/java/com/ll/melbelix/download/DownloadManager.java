package com.ll.melbelix.download;

import android.content.Context;

import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.ll.melbelix.App;
import com.ll.melbelix.bookinfo.BookInfo;

import java.io.File;

/**
 * Runs the app's downloads on FileDownloader. The request is a BookInfo read as a download
 * descriptor: author is the URL, category the target path (null: an apk under files/download named
 * after the URL), finished the force flag; the request rides along as the task's tag.
 */
public class DownloadManager {
    private static DownloadManager instance;

    private DownloadManager() {
        FileDownloader.setup(App.getAppContext());
    }

    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    public int enqueue(BookInfo request, FileDownloadListener listener) {
        String path = request.getCategory() != null ? request.getCategory() : defaultApkPath(request.getAuthor());
        return FileDownloader.getImpl().create(request.getAuthor())
                .setPath(path)
                .setTag(request)
                .setListener(listener)
                .start();
    }

    private static String defaultApkPath(String url) {
        Context context = App.getAppContext();
        return new File(new File(context.getFilesDir(), "download"), Integer.toHexString(url.hashCode()) + ".apk").getAbsolutePath();
    }
}
