/*
 * Forwards download messages to the download manager extension and the download launcher. Codes
 * 8001–8003 and 104001 cause a side effect and return null, while 103002 returns the launcher's
 * result.
 */
package com.ak.torch.bridge;

import com.ak.torch.base.model.BaseAd;
import com.ak.torch.common.bridge.BridgeObject;
import com.ak.torch.download.DownloadLauncher;
import com.ak.torch.download.extend.DownloadManagerExtend;

/**
 * <p>
 * 下载桥接
 * <p>
 */
public class DownloadBridge implements BridgeObject {

    /**
     * Lazily created under the same double-checked, volatile pattern used by the other bridges.
     */
    private static volatile DownloadBridge instance;

    private DownloadBridge() {

    }

    public static DownloadBridge getInstance() {
        if (instance == null) {
            synchronized (DownloadBridge.class) {
                if (instance == null) {
                    instance = new DownloadBridge();
                }
            }
        }
        return instance;
    }

    @Override
    public Object invoke(int messageCode, Object... value) {
        switch (messageCode) {
            case 8001:
                DownloadManagerExtend.getInstance().startDownloadActivity();
                break;
            case 8002:
                // value[0] must be a BaseAd; code 8003 below reads the same argument.
                DownloadManagerExtend.getInstance().startInstallActivity((BaseAd)value[0]);
                break;
            case 8003:
                DownloadManagerExtend.getInstance().addInstalledListener((BaseAd)value[0]);
                break;
            case 103002:
                // Passes the whole varargs array on rather than single elements, so
                // DownloadLauncher decides how the positions are read.
                return DownloadLauncher.launch(value);
            case 104001:
                // value[0] and value[1] are cast to String; the third argument is always 0 from
                // this path.
                DownloadManagerExtend.getInstance().createDownloadListener((String) value[0], (String) value[1],
                        0);
                break;
            default:
                break;
        }
        return null;
    }
}
