/*
 * Routes every numbered bridge message to the bridge that handles it: download, common, landing
 * page, video player, tracking or ad loader. Code 8004 is handled here by creating an
 * InstalledActivity. The value array is passed through unchanged, and the delegate's result is
 * returned; any code not listed gives null.
 */
package com.ak.torch.bridge;

import com.ak.base.log.Logger;
import com.ak.torch.common.bridge.BridgeObject;
import com.ak.torch.plak.ui.InstalledActivity;

/**
 * <p>
 * Torch Core Modules bridge
 * <p>
 */
public class CoreBridge implements BridgeObject {

    /**
     * The cases are grouped by which singleton handles them; adding a message code needs an entry
     * both here and in that bridge's own switch.
     */
    @Override
    public Object invoke(int messageCode, Object... value) {
        // Logs every code, including ones that fall to default.
        Logger.debug("调用方法：" + messageCode);
        Object object = null;
        switch (messageCode) {
            case 8001:
            case 8002:
            case 8003:
            case 103002:
            case 104001:
                object = DownloadBridge.getInstance().invoke(messageCode, value);
                break;
            case 102006:
            case 102012:
            case 103001:
                object = CommonBridge.getInstance().invoke(messageCode, value);
                break;
            case 8004:
                // Creates a fresh InstalledActivity on each call, with no arguments read.
                object = new InstalledActivity();
                break;
            case 103003:
            case 103005:
            case 103006:
                object = LandingPageBridgeObject.getInstance().invoke(messageCode, value);
                break;
            //打开视频广告
            case 103004:
                object = VideoPlayerBridge.getInstance().invoke(messageCode, value);
                break;
            case 106001:
            case 106002:
            case 106003:
            case 106004:
                object = TrackingBridge.getInstance().invoke(messageCode, value);

                break;
            case 102007:
            case 102008:
            case 102009:
            case 102010:
            case 102011:
            case 102013:
            case 102014:
            case 102015:
            case 102016:
            case 102017:

                // Code 102012 is not sent here; it goes to CommonBridge above.
                object = AdLoaderBridge.getInstance().invoke(messageCode, value);

                break;
            default:
                break;
        }

        return object;
    }
}
