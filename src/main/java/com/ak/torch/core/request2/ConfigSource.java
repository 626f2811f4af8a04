/*
 * Supplies per-space platform slots, tells whether online config exists, and can be reset.
 */
package com.ak.torch.core.request2;

import com.ak.torch.base.model.AdSlotInfo;

import java.util.List;

public interface ConfigSource {

    AdSlotInfo fetchAdConfig(String spaceId, List<Integer> indexes);

    void reset();

    boolean hasOnlineConfig(String spaceId);
}
