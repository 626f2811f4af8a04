/*
 * Reads one appkeys entry's platform id and app key; an absent appkey gives an empty string, and
 * with null JSON the id stays 0 and the key stays null.
 */
package com.ak.torch.strategy.config;

import org.json.JSONObject;

/**
 * 广告平台 appkey
 */
public final class AppKeyConfig {
  private JSONObject json;

  private int plId;
  private String appKey;

  public AppKeyConfig(JSONObject json) {
    this.json = json;
    if (this.json != null) {
      plId = this.json.optInt("pl_id");
      appKey = this.json.optString("appkey");
      this.json.optString("channelId");
    }
  }

  public final int getPlId() {
    return plId;
  }

  public final String getAppKey() {
    return appKey;
  }
}
