package com.ak.torch.base.download;

import java.io.File;

/**
 * 素材下载回调
 */
public interface DownloadListener {

    void onSuccess(String key, File file);

    void onFailure(String key, String errorMsg);
}
