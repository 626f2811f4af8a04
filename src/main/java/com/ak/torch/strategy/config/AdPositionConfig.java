/*
 * Holds one ad entry of a space: platform id, platform space id, priority and proportion come from
 * JSON, while torch space id and position are set later by the parsers. The constructor throws for
 * a null or empty object, an empty space id, or a platform id of zero or below.
 */
package com.ak.torch.strategy.config;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告位配置
 */

public final class AdPositionConfig {

  private JSONObject json;

  private int torchSpaceId;
  private String position;
  private int plId;
  private String spaceId;
  private int priority;
  private int proportion;

  public AdPositionConfig(JSONObject json) throws JSONException {
    this.json = json;
    if (this.json == null || !this.json.keys().hasNext()) {
      throw new JSONException("广告位配置文件格式异常");
    }
    plId = this.json.optInt("pl_id");
    spaceId = this.json.optString("pl_spaceid");
    if (TextUtils.isEmpty(spaceId) || plId <= 0) {
      throw new JSONException("广告位配置文件格式异常");
    }
    priority = this.json.optInt("priority");
    proportion = this.json.optInt("proportion", 0);
  }

  public final int getTorchSpaceId() {
    return torchSpaceId;
  }

  public final void setTorchSpaceId(int torchSpaceId) {
    this.torchSpaceId = torchSpaceId;
  }

  public final void setPosition(String position) {
    this.position = position;
  }

  public final int getPlId() {
    return plId;
  }

  public final String getSpaceId() {
    return spaceId;
  }

  public final int getProportion() {
    // Negative proportions read as 0, so ProportionIterator and ConfigSelector treat them like
    // absent ones.
    return proportion < 0 ? 0 : proportion;
  }

  public final int getPriority() {
    return priority;
  }

  public final String getPosition() {
    return position;
  }
}
