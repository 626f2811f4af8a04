/*
 * Asks the core bridge for an ItemSource and sends each item's ad count and app key back through
 * the bridge under a second command.
 */
package com.ak.torch.core.sync;

import com.ak.torch.base.model.AdSlotInfo;
import com.ak.torch.core.bridge.CoreAdApi;

import java.util.List;

public final class UninstallReporter {

    public static void syncUninstallList() {
        // When the bridge is not loaded invoke returns null, and calling getItems on it throws
        // NullPointerException.
        ItemSource source = (ItemSource) CoreAdApi.getInstance().invoke(102012);
        List<AdSlotInfo> infos = source.getItems();
        if (infos.size() > 0) {
            for (AdSlotInfo info : infos) {
                CoreAdApi.getInstance().invoke(102013, info.getAdCount(), info.getAppKey());
            }
        }
    }

}
