/*
 * Returns an ad space's configs for allowed platform ids one at a time, in ascending priority and
 * each only once, then null once the queue is drained.
 */
package com.ak.torch.strategy;

import com.ak.torch.strategy.config.AdPositionConfig;
import com.ak.torch.strategy.config.ConfigManager;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.List;
import java.util.Queue;

final class PriorityIterator implements ConfigIterator {

  private String spaceId;
  private ConfigManager configManager;
  private Queue<AdPositionConfig> configQueue;
  private List<Integer> allowedPlatforms;

  public PriorityIterator(String namespace, ConfigManager configManager, List<Integer> allowedPlatforms) {
    this.spaceId = namespace;
    this.configManager = configManager;
    this.allowedPlatforms = allowedPlatforms;
    fillQueue();
  }

  private void fillQueue() {
    // fillQueue runs only from the constructor, so the queue is built once and never refilled.
    if (configQueue == null || configQueue.size() <= 0) {
      configQueue = new ArrayDeque<>();
      List<AdPositionConfig> configList = configManager.getAdsForSpace(spaceId);
      // Sorts in place the list held in the manager's cached config, so later readers of that
      // manager see this order too.
      Collections.sort(configList, new PriorityComparator());
      for (AdPositionConfig config : configList) {
        if (allowedPlatforms.contains(config.getPlId())) {
          configQueue.offer(config);
        }
      }
    }
  }

  @Override
  public final AdPositionConfig nextConfig() {
    return configQueue.poll();
  }
}
