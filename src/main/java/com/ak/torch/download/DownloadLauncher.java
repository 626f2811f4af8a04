package com.ak.torch.download;

import com.ak.torch.base.model.BaseAd;
import com.ak.torch.core.cache.AdCache;
import com.ak.torch.download.extend.DownloadManagerExtend;

/**
 * Starts the APK download of a cached ad, given its key: answers whether it started.
 */
public final class DownloadLauncher {

    public static Object launch(Object... args) {
        BaseAd ad = args.length > 0 ? AdCache.getAd((String) args[0]) : null;
        if (ad == null) {
            return false;
        }
        DownloadManagerExtend.getInstance().startDownload((String) args[0], ad.getDataSource().getAdListener().path, 0);
        return true;
    }
}
