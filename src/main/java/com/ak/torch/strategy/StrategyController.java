/*
 * Turns the next config from a space's iterator into an AdSlotInfo. The slot holds the platform
 * space id, the platform's app key, the platform id in the ad count field and the torch space id.
 * Calls are capped at maxRequests, and reset hands one call back.
 */
package com.ak.torch.strategy;

import com.ak.base.log.Logger;
import com.ak.torch.base.model.AdSlotInfo;
import com.ak.torch.core.request2.ConfigSource;
import com.ak.torch.strategy.config.AdPositionConfig;
import com.ak.torch.strategy.config.AppKeyConfig;
import com.ak.torch.strategy.config.ConfigManager;

import java.util.HashMap;
import java.util.List;

public final class StrategyController implements ConfigSource {

  /**
   * Built on the first fetch with that call's space id and then reused, so later space ids and
   * platform lists are not consulted.
   */
  private ConfigSelector selector;

  private ConfigManager configManager;
  /**
   * Maps platform id to app key and is built from the config on the first hit; a later entry with
   * the same id replaces an earlier one.
   */
  private HashMap<Integer, String> appKeys;
  private int requestCount = 0;
  private int maxRequests = 3;

  public StrategyController() {
    this.configManager = new ConfigManager();
  }

  @Override
  public final AdSlotInfo fetchAdConfig(String spaceId, List<Integer> allowedPlatforms) {

    AdSlotInfo info;
    String logMessage;

    if (requestCount < maxRequests) {
      requestCount = requestCount + 1;

      if (selector == null) {
        selector = new ConfigSelector(spaceId, configManager);
      }
      ConfigIterator iterator = selector.iteratorFor(allowedPlatforms);
      AdPositionConfig config = iterator.nextConfig();
      info = new AdSlotInfo();
      if (config != null) {
        info.setSpaceId(config.getSpaceId());
        int plId = config.getPlId();
        if (appKeys == null) {
          appKeys = new HashMap<>();
          for (AppKeyConfig ac : configManager.getAppKeys()) {
            appKeys.put(ac.getPlId(), ac.getAppKey());
          }
        }
        info.setAppKey(appKeys.get(plId));
        info.setAdCount(config.getPlId());
        info.setPosition(config.getTorchSpaceId());
        Logger.debug("strategy return, is isProportion:" + selector.hasProportion()
            + " ,plId:" + info.getAdCount()
            + " ,torchSpaceId:" + config.getPosition());
        return info;

      }
      else {
        logMessage = "策略模块各广告平台未命中";
      }
    }
    else {
      logMessage = "策略模块请求次数超过限制:" + maxRequests;
    }

    Logger.debug(logMessage);
    return null;
  }

  @Override
  public final void reset() {
    // Each call permits one more fetch before the cap is reached; the count can drop below zero.
    requestCount -= 1;
  }

  @Override
  public final boolean hasOnlineConfig(String spaceId) {
    return configManager.getAdsForSpace(spaceId).size() > 0;
  }
}
