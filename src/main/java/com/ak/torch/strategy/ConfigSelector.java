/*
 * Chooses how an ad space's configs are iterated: by proportion when any config has a nonzero
 * proportion, otherwise by ascending priority.
 */
package com.ak.torch.strategy;

import com.ak.torch.strategy.config.AdPositionConfig;
import com.ak.torch.strategy.config.ConfigManager;

import java.util.List;

final class ConfigSelector {

  private String spaceId;
  private ConfigManager configManager;
  private ConfigIterator iterator;

  public ConfigSelector(String namespace, ConfigManager configManager) {
    this.spaceId = namespace;
    this.configManager = configManager;
  }

  /**
   * The iterator is built on the first call and then reused, so later calls ignore their
   * allowedPlatforms argument and keep the first choice of strategy.
   */
  public final ConfigIterator iteratorFor(List<Integer> allowedPlatforms) {
    if (iterator == null) {
      iterator =
          hasProportion() ? new ProportionIterator(spaceId, configManager, allowedPlatforms)
              : new PriorityIterator(spaceId, configManager, allowedPlatforms);
    }
    return iterator;
  }

  public final boolean hasProportion() {
    List<AdPositionConfig> configs = configManager.getAdsForSpace(spaceId);
    for (AdPositionConfig config : configs) {
      if (config.getProportion() != 0) {
        return true;
      }
    }
    return false;
  }
}
