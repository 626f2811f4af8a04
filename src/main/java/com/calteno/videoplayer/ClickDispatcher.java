/*
 * Wraps each click request in a ClickDispatchTask and posts it through AppUtils, so the bridge
 * call happens when that task runs rather than inside dispatchClick.
 */
package com.calteno.videoplayer;

import android.app.Activity;
import android.graphics.Point;
import android.view.View;

import com.ak.base.app.AppUtils;
import com.ak.torch.common.bridge.BridgeObject;

public final class ClickDispatcher {
    BridgeObject bridge;

    public ClickDispatcher(BridgeObject bridgeObject) {
        bridge = bridgeObject;
    }

    public final void dispatchClick(final String key, final Activity activity, final View view, final Point downPoint, final Point upPoint) {
        // With no bridge the click is dropped and nothing is posted.
        if (bridge != null) {
            AppUtils.post(new ClickDispatchTask(this, key, activity, view, downPoint, upPoint));
        }
    }
}
