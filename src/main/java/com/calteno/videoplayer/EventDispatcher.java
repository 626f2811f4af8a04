/*
 * Posts one EventDispatchTask through AppUtils per dispatchEvent call, deferring the bridge
 * invocation until that task runs.
 */
package com.calteno.videoplayer;

import com.ak.base.app.AppUtils;
import com.ak.torch.common.bridge.BridgeObject;

public final class EventDispatcher {
    BridgeObject bridge;

    public EventDispatcher(BridgeObject bridgeObject) {
        bridge = bridgeObject;
    }

    public final void dispatchEvent() {
        // Nothing is posted while the bridge is null.
        if (bridge != null) {
            AppUtils.post(new EventDispatchTask(this));
        }
    }
}
