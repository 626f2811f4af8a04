/*
 * Sends ad display, video, stop and click tracking to MZMonitor when its module is loaded. Codes
 * 106001 and 106002 return MZMonitor's result, and everything else returns null. Any exception is
 * logged and swallowed.
 */
package com.ak.torch.bridge;

import android.view.View;

import com.ak.base.app.AppUtils;
import com.ak.base.log.Logger;
import com.ak.torch.base.module.ModuleLoader;
import com.ak.torch.common.bridge.BridgeObject;
import com.miaozhen.mzmonitor.MZMonitor;

/**
 * <p>
 * Tracking 服务桥接
 * <p>
 */
public class TrackingBridge implements BridgeObject {

    private static volatile TrackingBridge instance;

    private TrackingBridge() {

    }

    public static TrackingBridge getInstance() {
        if (instance == null) {
            synchronized (TrackingBridge.class) {
                if (instance == null) {
                    instance = new TrackingBridge();
                }
            }
        }
        return instance;
    }

    @Override
    public Object invoke(int messageCode, Object... value) {
        try {
            // If the module is missing, every code returns null without touching the arguments.
            if (!ModuleLoader.isMiaozhenLoaded()) {
                return null;
            }
            switch (messageCode) {
                case 106001:
                    // value[0] is cast to String and value[1] to View; code 106002 adds an Integer
                    // in value[2].
                    return MZMonitor.adTrackDisplay(AppUtils.getContext(), (String) value[0],
                            (View) value[1]);
                case 106002:
                    return MZMonitor.adTrackVideo(AppUtils.getContext(), (String) value[0],
                            (View) value[1], (Integer) value[2]);
                case 106003:
                    // Takes a Long in value[0], which would come from an earlier tracking result;
                    // nothing here enforces that.
                    MZMonitor.adTrackStop((Long) value[0]);
                    break;
                case 106004:
                    MZMonitor.adTrackClick(AppUtils.getContext(), (String) value[0]);
                    break;
                default:
                    break;
            }
        } catch (Throwable e) {
            // Wrong argument types also land here, so callers get null rather than an exception.
            Logger.logThrowable(e);
        }

        return null;
    }
}
