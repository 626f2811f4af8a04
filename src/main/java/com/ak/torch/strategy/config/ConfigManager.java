/*
 * Gives read access to the ad configuration through its own ConfigStorage, which parses and caches
 * the stored JSON. A missing config, space map or space yields an empty list, and saveConfig
 * passes new JSON to the storage.
 */
package com.ak.torch.strategy.config;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

/**
 * 配置文件管理
 */
public final class ConfigManager {

  private ConfigStorage storage;

  public ConfigManager() {
    storage = new ConfigStorage();
  }

  public final void saveConfig(String configData) {
    storage.saveConfig(configData);
  }

  /**
   * Returns the list inside the cached config, not a copy, so sorting by callers and the position
   * set below both change shared state.
   */
  public final List<AdPositionConfig> getAdsForSpace(@NonNull String namespace) {
    AdConfig config = storage.getConfig();
    if (config == null) {
      return new ArrayList<>();
    }
    HashMap<String, List<AdPositionConfig>> ads = config.getAdSpaces();
    if (ads == null) {
      return new ArrayList<>();
    }
    List<AdPositionConfig> adPositionConfigs = ads.get(namespace);
    if (adPositionConfigs == null) {
      adPositionConfigs = new ArrayList<>();
    }
    for (AdPositionConfig adPositionConfig : adPositionConfigs) {
      adPositionConfig.setPosition(namespace);
    }
    return adPositionConfigs;
  }

  public final List<AppKeyConfig> getAppKeys() {
    AdConfig config = storage.getConfig();
    return config == null ? new ArrayList<>() : config.getAppKeys();
  }

  /**
   * Returns 0 when there is no config, when the space key is absent, or when its position is
   * missing or not an integer.
   */
  public final int getPositionId(String namespace) {
    int positionId = 0;
    AdConfig config = storage.getConfig();
    if (config != null) {
      try {
        String position = config.getPosition(namespace);
        positionId = Integer.parseInt(position);
      } catch (JSONException e) {
        e.printStackTrace();
      } catch (NumberFormatException ex) {
        // ignore
      }
    }
    return positionId;
  }
}
