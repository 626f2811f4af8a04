package com.ak.torch.download.extend;

/**
 * 通知进度走完后的回调
 */
interface DownloadCallback {

    void finish();
}
