/*
 * Orders ad position configs by ascending priority, so priority 1 sorts before 3; both arguments
 * must be AdPositionConfig.
 */
package com.ak.torch.strategy;

import com.ak.torch.strategy.config.AdPositionConfig;

import java.util.Comparator;

final class PriorityComparator implements Comparator {

  @Override
  public final int compare(Object o1, Object o2) {
    AdPositionConfig e1 = (AdPositionConfig) o1;
    AdPositionConfig e2 = (AdPositionConfig) o2;
    return e1.getPriority() - e2.getPriority();
  }
}
