/*
 * Declares the callbacks a download manager uses to report errors, state changes, task list
 * updates and network changes for ad downloads.
 */
package com.ak.torch.download.extend;

import android.support.annotation.NonNull;

import java.util.concurrent.ConcurrentHashMap;

import com.ak.download.DownloadMessage;
import com.ak.download.model.DownloadTaskInfo;
import com.ak.torch.base.model.BaseAd;

public interface ApkDownloadCallback {

    /**
     * 下载错误时的回调
     */
    void onDownloadError(DownloadMessage downloadError,@NonNull BaseAd BAd);

    /**
     * 下载状态发生变化时的回调
     *
     * @param state 下载状态
     * @param key   下载对应的key
     * @param taskInfo 下载中的任务信息
     */
    void onDownloadStart(String key, int state, String stateMsg, DownloadTaskInfo taskInfo, @NonNull BaseAd ad);

    /**
     * Delivers the current download tasks as a concurrent map keyed by integer, together with a
     * download key.
     */
    void onDownloadListUpdate(@NonNull String key, ConcurrentHashMap<Integer, DownloadTaskInfo> list);

    /**
     * 网络状态发生变化时的回调
     *
     * @param isAvailable 网络是否可用
     */
    void onNetworkChanged(boolean isAvailable, ConcurrentHashMap<Integer, DownloadTaskInfo> list);
}
