/*
 * Orders configs by descending proportion, then by ascending priority on ties; for example,
 * proportions 70 and 30 put the 70 first, and two 50s fall back to priority.
 */
package com.ak.torch.strategy;

import com.ak.torch.strategy.config.AdPositionConfig;

import java.util.Comparator;

final class ProportionComparator implements Comparator {

  @Override
  public final int compare(Object o1, Object o2) {
    AdPositionConfig e1 = (AdPositionConfig) o1;
    AdPositionConfig e2 = (AdPositionConfig) o2;
    if (e1.getProportion() == e2.getProportion()) {
      return e1.getPriority() - e2.getPriority();
    }
    return e2.getProportion() > e1.getProportion() ? 1 : -1;
  }
}
