/*
 * Supplies a list of AdSlotInfo items; UninstallReporter gets one from the bridge.
 */
package com.ak.torch.core.sync;

import com.ak.torch.base.model.AdSlotInfo;

import java.util.List;

public interface ItemSource {
    List<AdSlotInfo> getItems();
}
