/*
 * Supplies ad position configs one per call, null meaning none.
 */
package com.ak.torch.strategy;

import com.ak.torch.strategy.config.AdPositionConfig;

public interface ConfigIterator {
  AdPositionConfig nextConfig();
}
