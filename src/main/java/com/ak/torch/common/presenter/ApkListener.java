package com.ak.torch.common.presenter;

/**
 * 宿主自行处理 APK 下载时设置的监听(SDK 只保存并交还)
 */
public interface ApkListener {
}
