package com.ak.torch.common.presenter;

import com.ak.torch.download.extend.ApkDownloadCallback;

/**
 * 宿主的 APK 下载监听:SDK 下载广告 APK 时的开始、进度、完成与错误
 */
public interface ApkListener extends ApkDownloadCallback {
}
