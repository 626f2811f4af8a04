/*
 * Downloads a URL into a directory on a shared pool of five threads. A lazily built singleton owns
 * the pool and a map of in-flight tasks keyed by the caller's key. download rejects non-network
 * URLs, ignores keys already in flight, and reports an existing complete file at once. Otherwise a
 * DownloadTask picks a file name, streams the body into a ".tmp" file and renames it. Every
 * outcome goes through notifySuccess or notifyFailure, which drop the key from the map before
 * calling the listener, so the same key can be downloaded again afterwards.
 */
package com.ak.torch.base.download;

import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;

import com.melbelix.utils.Md5Utils;
import com.ak.base.log.Logger;
import com.ak.torch.base.model.AsyncResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;

/**
 * <pre>
 *     desc   : 下载管理器
 * </pre>
 */
public class DownloadManager {
    //单例 懒加载
    private static volatile DownloadManager instance = null;

    private ThreadPoolExecutor executor = null;
    private ConcurrentHashMap<String, DownloadTask> pendingTasks = null;

    private DownloadManager() {
        // Core threads may time out after 10 idle seconds, so the fixed pool of five holds no
        // threads while idle.
        executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(5);
        executor.setKeepAliveTime(10, TimeUnit.SECONDS);
        executor.allowCoreThreadTimeOut(true);
        pendingTasks = new ConcurrentHashMap<>();
    }


    public static DownloadManager getInstance() {
        // Double-checked locking on the volatile field creates at most one instance and skips the
        // lock once it exists.
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }


    /**
     * Runs on a pool thread when called from DownloadTask. It runs on the caller's thread when
     * download finds an existing file.
     */
    private void notifySuccess(String key, File file, DownloadListener listener) {
        pendingTasks.remove(key);
        if (listener != null)
            listener.onSuccess(key, file);
        Logger.debug("sdownload completed:" + key);
    }

    private void notifyFailure(String key, String errorMsg, DownloadListener listener) {
        pendingTasks.remove(key);
        if (listener != null)
            listener.onFailure(key, errorMsg);
        Logger.debug("sdownload failed:" + key + "\n" + errorMsg);
    }

    //匹配复杂文件名的文件 (判断是否是完整文件)
    public static boolean isCompleteFile(String filename, String imgUrl) {
        // The length check keeps the suffix substring in range. Example: md5(url) + ".png" passes,
        // but md5(url) + ".png.tmp" fails, so partial downloads from DownloadTask are never taken
        // as finished.
        int length = filename.length();
        return ((length > 4) &&
                !(filename.substring(length - 4, length).equals(".tmp")) &&
                filename.contains(Md5Utils.md5(imgUrl)));
    }

    //查找已下载完成的文件
    private static AsyncResult<File> findExistingFile(String fileDir, String url) {
        // Returns the first matching file in listing order. A missing or unreadable directory
        // makes listFiles return null and leaves the result FAILED.
        final AsyncResult<File> result = new AsyncResult<>();
        File dir = new File(fileDir);
        File[] files = dir.listFiles();
        result.status = AsyncResult.AdStatus.FAILED; //默认文件加载失败
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                if (isCompleteFile(files[i].getName(), url)) {
                    result.status = AsyncResult.AdStatus.SUCCESS;
                    result.data = files[i];
                    return result;
                }
            }
            return result;
        } else {
            return result;
        }
    }


    /**
     * Synchronized so the in-flight check and the put of a new task cannot interleave between
     * callers. An empty key defaults to url + dir. A call with a key whose task is still running
     * returns without any callback to its listener.
     */
    public final synchronized void download(String url, String dir, String fileName, String key, DownloadListener listener) { //目的路径 dir
        if (TextUtils.isEmpty(key))
            key = url + dir;
        if (!URLUtil.isNetworkUrl(url)) {
            notifyFailure(key, "url invalid", listener);
            return;
        }
        if (pendingTasks.containsKey(key)) {
            return;
        }
        AsyncResult<File> result = findExistingFile(dir, url);
        if (result.status == AsyncResult.AdStatus.SUCCESS) {
            notifySuccess(key, result.data, listener);
            return;
        }
        //开启异步线程下载 (执行一个DownloadTask)
        DownloadTask network = new DownloadTask(url, key, dir, fileName, listener);
        pendingTasks.put(key, network);
        executor.execute(network);
    }

    private final class DownloadTask implements Runnable {
        private DownloadManager owner;
        private String url;
        private String key;
        private String dir;
        private String fileName;
        private DownloadListener listener;
        private InputStream inputStream;
        private FileOutputStream outputStream;
        private File targetFile, tempFile;

        public DownloadTask(String url, String key, String dir, String fileName, DownloadListener listener) {
            this.owner = DownloadManager.this;
            this.url = url;
            this.key = key;
            this.dir = dir;
            this.fileName = fileName;
            this.listener = listener;
        }

        @Override
        public final void run() {
            try {
                final URL url1 = new URL(this.url);
                HttpURLConnection con = null;
                // The HTTPS branch only casts to HttpsURLConnection; both branches configure and
                // use the connection the same way.
                if (url1.getProtocol().equalsIgnoreCase("HTTPS"))
                    con = (HttpsURLConnection) url1.openConnection();
                else
                    con = (HttpURLConnection) url1.openConnection();
                con.setRequestMethod("GET");
                con.setConnectTimeout(15000);
                con.setReadTimeout(30000);
                con.setInstanceFollowRedirects(true);
                //未给定文件名时根据响应头生成
                if (TextUtils.isEmpty(fileName)) {
                    String basicName = Md5Utils.md5(this.url) + ".";
                    String ext = null;
                    boolean extSuccess = false;
                    String tempStr = con.getHeaderField("Content-Type");
                    if (!TextUtils.isEmpty(tempStr)) {
                        ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(tempStr);
                        if (!TextUtils.isEmpty(ext)) {
                            extSuccess = true;
                        } else {
                            if (tempStr.equals("image/webp")) {
                                ext = "webp";
                                extSuccess = true;
                            }
                        }
                    }
                    //2.如果返回的header中有描述文件名相关信息
                    if (!extSuccess) {
                        tempStr = con.getHeaderField("Content-Disposition");
                        // Example: attachment; filename="a.b.apk"; size=1 loses its quotes, the
                        // text after "filename=" up to the next ';' is "a.b.apk", and the part
                        // after the last dot gives "apk".
                        if (!TextUtils.isEmpty(tempStr) && tempStr.replace("\"", "").contains("filename=")) {
                            tempStr = tempStr.replace("\"", "");
                            int startPos = tempStr.indexOf("filename=");
                            int endPos = tempStr.indexOf(';', startPos);
                            tempStr = tempStr.substring(startPos + 9, endPos > 0 ? endPos : tempStr.length());
                            startPos = tempStr.lastIndexOf(".") + 1;  //+1正好
                            // A name ending in a dot falls back to the URL's extension. A name
                            // with no dot at all is used whole, because lastIndexOf gives -1 and
                            // the start becomes 0.
                            if (tempStr.length() <= startPos || TextUtils.isEmpty(ext = tempStr.substring(startPos))) {
                                ext = MimeTypeMap.getFileExtensionFromUrl(this.url);  //如果还未成功获取
                            }
                        } else {
                            ext = MimeTypeMap.getFileExtensionFromUrl(this.url); //如果还未成功获取
                        }
                    }
                    fileName = basicName + ext;
                }
                // dir is joined without a separator, so it must already end with one, as the
                // PathManager paths do.
                targetFile = new File(this.dir + this.fileName);
                if (!targetFile.getParentFile().exists()) {
                    targetFile.getParentFile().mkdirs();  //创建文件路径
                    if (!targetFile.getParentFile().exists()) {
                        owner.notifyFailure(key, "mkdir fail:" + targetFile.getParentFile().getAbsolutePath(), listener);
                        return;
                    }
                }
                // A target left by an earlier run is reported as success without reading the body.
                if (targetFile.exists()) {
                    owner.notifySuccess(key, targetFile, listener);
                    return;
                }
                // Writing to a ".tmp" sibling keeps an unfinished file from matching
                // isCompleteFile. A leftover temp file from an aborted run is replaced.
                tempFile = new File(targetFile.getPath() + ".tmp");
                if (tempFile.exists())
                    tempFile.delete();
                tempFile.createNewFile();
                this.inputStream = con.getInputStream();
                this.outputStream = new FileOutputStream(tempFile);
                int bytesRead = 0;
                final byte[] buffer = new byte[1024];
                while ((bytesRead = this.inputStream.read(buffer)) != -1) {
                    this.outputStream.write(buffer, 0, bytesRead);
                }
                this.outputStream.flush();
                // If the target appeared while streaming, that file is reported and the temp file
                // is not renamed.
                if (targetFile.exists()) {
                    owner.notifySuccess(key, targetFile, listener);
                } else {
                    final boolean renamed = tempFile.renameTo(targetFile);
                    if (renamed) {
                        owner.notifySuccess(key, targetFile, listener);
                    } else {
                        owner.notifyFailure(key, "rename fail:" + targetFile.getAbsolutePath(), listener);
                    }
                }
            } catch (final Throwable ex) {
                // Any failure deletes the partial temp file and reports the stack trace as the
                // error message. This includes a response whose error status makes getInputStream
                // throw.
                if (tempFile != null)
                    tempFile.delete();
                owner.notifyFailure(key, "exception:" + Log.getStackTraceString(ex), listener);
            } finally {
                // Closing happens on every path. A close error is ignored because the outcome has
                // already been reported.
                try {
                    if (this.inputStream != null)
                        this.inputStream.close();
                    if (this.outputStream != null)
                        this.outputStream.close();
                } catch (final IOException ex2) {
                }
            }
        }
    }
}
