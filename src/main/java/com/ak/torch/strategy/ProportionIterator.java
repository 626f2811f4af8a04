/*
 * Picks configs for an ad space so that each one's share of picks tracks its proportion over the
 * total. CounterStore counts picks for the space under the space id, and per config under the
 * space id plus the config's platform space id. nextConfig takes the first queued config whose
 * observed share does not exceed its target share.
 */
package com.ak.torch.strategy;

import com.ak.base.log.Logger;
import com.ak.torch.strategy.config.AdPositionConfig;
import com.ak.torch.strategy.config.ConfigManager;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Queue;

public final class ProportionIterator implements ConfigIterator {

  private String spaceId;
  private ConfigManager configManager;
  private Queue<AdPositionConfig> configQueue;
  private double totalProportion = 0;
  private List<Integer> allowedPlatforms;

  public ProportionIterator(String namespace, ConfigManager configManager, List<Integer> allowedPlatforms) {
    this.spaceId = namespace;
    this.configManager = configManager;
    this.allowedPlatforms = allowedPlatforms;
    fillQueue();
  }

  private void fillQueue() {
    configQueue = new ArrayDeque<>();
    List<AdPositionConfig> configList = configManager.getAdsForSpace(spaceId);
    if (configList == null) {
      configList = new ArrayList<>();
    }
    Collections.sort(configList, new ProportionComparator());
    for (AdPositionConfig config : configList) {
      if (config.getProportion() > 0 && allowedPlatforms.contains(config.getPlId())) {
        totalProportion += config.getProportion();
        Logger.debug("支持此次请求筛选后有效平台-->：" + config.getPlId());
        configQueue.offer(config);
      }
    }
  }

  private void recordUsage() {
    CounterStore.getInstance().incrementCounter(spaceId);
  }

  @Override
  public final AdPositionConfig nextConfig() {
    AdPositionConfig matchConfig = null;
    Queue<AdPositionConfig> tempQueue = new ArrayDeque<>();
    try {
      while (!configQueue.isEmpty()) {
        AdPositionConfig config = configQueue.poll();
        tempQueue.offer(config);
        float queueUsage = CounterStore.getInstance().getCounter(spaceId);
        // Example: proportions 70 and 30, total 100, space count 10. Config A with count 8 has
        // share 0.8, above 0.7, and is skipped. B with count 2 has share 0.2, at or below 0.3, and
        // is picked, raising the space count to 11 and B's count to 3. A space count of 0 makes
        // the first config win.
        double actualProportion =
            queueUsage == 0 ? 0 : (double) CounterStore.getInstance().getCounter(spaceId + config.getSpaceId()) / queueUsage;
        double standardProportion = config.getProportion() / totalProportion;
        if (actualProportion > standardProportion) {
          continue;
        }
        else {
          matchConfig = config;
          if (matchConfig != null) {
            recordUsage();
            CounterStore.getInstance().incrementCounter(spaceId + matchConfig.getSpaceId());
          }
          break;
        }
      }

      // This also runs when the queue is empty, so the space count still rises.
      if (matchConfig == null) {
        recordUsage();
      }

      // Polled configs rejoin the queue at its tail, behind the configs not reached, so the order
      // rotates between calls.
      configQueue.addAll(tempQueue);

    } catch (Throwable throwable) {
      Logger.debug("按流量分配出现异常");
      Logger.logThrowable(throwable);
    }
    return matchConfig;
  }
}
