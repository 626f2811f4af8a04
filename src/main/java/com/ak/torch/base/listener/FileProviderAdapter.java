package com.ak.torch.base.listener;

import android.net.Uri;

import java.io.File;

/**
 * 宿主提供的 FileProvider,用于安装下载的 APK
 */
public interface FileProviderAdapter {

    Uri getUriForFile(File file);
}
