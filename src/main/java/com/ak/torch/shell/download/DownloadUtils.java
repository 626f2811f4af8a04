/*
 * Translates download commands and download-state events into calls on Core, each packed as an
 * Object array whose first element is a numeric code followed by the arguments. Commands go
 * through dispatchCore, which ignores any result. The on-event methods and installApk go through
 * dispatchCoreCallback, whose result only installApk reads. Both helpers catch every Throwable
 * from Core and print it, so no failure reaches the caller.
 */
package com.ak.torch.shell.download;

import android.content.Context;

import com.ak.torch.common.presenter.ApkListener;
import com.ak.torch.core.Core;
import com.lucan.ajtools.annotations.AJDelete;
import com.lucan.ajtools.tag.Indate;

import java.io.File;

@AJDelete
public class DownloadUtils {

    /**
     * Always returns null, whether Core.dispatch succeeds or throws.
     */
    private static Object dispatchCore(Object... data) {
        try {
            Core.getInstance();
            Core.dispatch(data);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same as dispatchCore, but goes through Core.dispatchCallback and returns its result (null
     * when Core throws).
     */
    private static Object dispatchCoreCallback(Object... data) {
        try {
            Core.getInstance();
            return Core.dispatchCallback(data);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 取消下载
     */
    public static void cancelDownload(Context context, String sign, String url) {
        dispatchCore(23, url);
    }

    /**
     * 安装此Apk
     */
    public static boolean installApk(Context context, String sign, File file) {
        // Boolean.TRUE.equals yields false for null, for a non-Boolean result and when Core
        // throws, so only an actual Boolean.TRUE gives true.
        return Boolean.TRUE.equals(dispatchCoreCallback(24, file));
    }

    /**
     * 下载成功激活回调
     */
    @AJDelete(indate = {Indate.GAME, Indate.OUTER, Indate.JIAGU})
    public static void onApkActived(Context context, String sign, String url) {
        dispatchCoreCallback(6, 10000, url);
    }

    /**
     * 下载成功安装回调
     */
    @AJDelete(indate = {Indate.GAME, Indate.OUTER, Indate.JIAGU})
    public static void onApkInstalled(Context context, String sign, String url) {
        dispatchCoreCallback(5, 10000, url);
    }

    /**
     * 下载成功回调
     */
    @AJDelete(indate = {Indate.GAME, Indate.OUTER, Indate.JIAGU})
    public static void onDownloadCompleted(Context context, String sign, String url) {
        dispatchCoreCallback(3, 10000, url);
    }

    /**
     * 下载错误回调
     */
    @AJDelete(indate = {Indate.GAME, Indate.OUTER, Indate.JIAGU})
    public static void onDownloadError(Context context, String sign, String url, int errorCode, String message) {
        // The payload order is code, 10000, url, errorCode, message; Core receives positions in an
        // array, not names, so this order must not change.
        dispatchCoreCallback(4, 10000, url, errorCode, message);
    }

    /**
     * 下载进度回调
     */
    @AJDelete(indate = {Indate.GAME, Indate.OUTER, Indate.JIAGU})
    public static void onDownloadProgress(Context context, String sign, String url, int progress) {
        dispatchCoreCallback(2, 10000, url, progress);
    }

    /**
     * 下载启动回调
     */
    @AJDelete(indate = {Indate.GAME, Indate.OUTER, Indate.JIAGU})
    public static void onDownloadStarted(Context context, String sign, String url) {
        dispatchCoreCallback(1, 10000, url);
    }

    /**
     * 暂停下载
     */
    public static void pauseDownload(Context context, String sign, String url) {
        // Unlike startDownload, pause and cancel send only the code and url, without the 10000
        // element.
        dispatchCore(22, url);
    }

    /**
     * 设置Apk监听
     */
    public static void setAPKListener(Context context, String sign, ApkListener listener) {
        dispatchCore(100, listener);
    }

    /**
     * 开始下载
     */
    public static void startDownload(Context context, String sign, String url) {
        dispatchCore(21, 10000, url);
    }


}
