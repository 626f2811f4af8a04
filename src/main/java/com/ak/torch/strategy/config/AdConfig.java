/*
 * Parses the ad configuration JSON in the constructor into app key entries and, for each ad space
 * key, a list of ad position configs. A missing or empty appkeys array, or a missing adspaces
 * array, makes construction throw, while a malformed space or entry is only skipped. Entries for
 * platform ids 4, 5 and 7 on devices of other brands are dropped, as are those DislikeManager
 * blocks. Kept entries get the space's adcount as torch space id and the space key as position.
 */
package com.ak.torch.strategy.config;

import com.ak.base.log.Logger;
import com.velraria.base.utils.DeviceInfo;
import com.ak.torch.core.dislike.DislikeManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 配置文件
 */
public final class AdConfig {

  private JSONObject json;
  private List<AppKeyConfig> appKeys;
  private HashMap<String, List<AdPositionConfig>> adSpaces;

  public AdConfig(JSONObject json) throws JSONException {
    this.json = json;
    // With null JSON both collections stay null.
    if (this.json != null) {
      appKeys = parseAppKeys();
      adSpaces = parseAdSpaces();
    }
  }

  /**
   * @return 聚合广告位
   */
  private HashMap<String, List<AdPositionConfig>> parseAdSpaces() throws JSONException {
    // Only the first adspaces element is read, and its keys are the space ids; isNull(0) is also
    // true for an empty array, since an absent index counts as null.
    JSONArray array = this.json.optJSONArray("adspaces");
    if (array == null || array.isNull(0)) {
      throw new JSONException("配置文件，adspaces缺失");
    }
    HashMap<String, List<AdPositionConfig>> adSpaces = new HashMap<>();
    JSONObject json = array.optJSONObject(0);
    Iterator<String> keys = json.keys();
    while (keys.hasNext()) {
      String key = keys.next();
      try {
        // A space that fails parsing is left out of the map instead of failing the whole config.
        adSpaces.put(key, parseSpaceAds(key, json.optJSONObject(key)));
      } catch (JSONException ex) {
        // ignore
      }
    }
    return adSpaces;
  }

  private static List<AdPositionConfig> parseSpaceAds(String key, JSONObject json) throws JSONException {
    if (json == null || !json.keys().hasNext()) {
      throw new JSONException("配置文件聚合广告位缺失");
    }
    // adcount, or -1 when it is absent, becomes the torch space id of every entry in this space.
    int index = json.optInt("adcount", -1);
    JSONArray list = json.optJSONArray("list");
    if (list == null) {
      throw new JSONException("配置文件聚合广告位缺失");
    }
    List<AdPositionConfig> spaceAds = new ArrayList<>();
    for (int index2 = 0; index2 < list.length(); index2++) {
      try {
        // An entry that fails AdPositionConfig validation throws and is skipped by the catch
        // below.
        AdPositionConfig config = new AdPositionConfig(list.optJSONObject(index2));

        boolean postionValid = true;
        int platformId = config.getPlId();
        String brand = DeviceInfo.getBrand();
        switch (platformId) {
          case 4:
            if (!brand.equalsIgnoreCase("OPPO")) {
              Logger.debug("filter OPPO:" + brand);
              postionValid = false;
            }
            break;
          case 5:
            if (!brand.equalsIgnoreCase("xiaomi")) {
              Logger.debug("filter xiaomi:" + brand);
              postionValid = false;
            }
            break;
          case 7:
            if (!brand.equalsIgnoreCase("vivo")) {
              Logger.debug("filter vivo:" + brand);
              postionValid = false;
            }
            break;
        }
        if (!postionValid) {
          continue;
        }

        int pid = config.getPlId();
        if (DislikeManager.getInstance().shouldBlock("", pid, key, -1)) {
          continue;
        }

        config.setTorchSpaceId(index);
        config.setPosition(key);
        spaceAds.add(config);
      } catch (JSONException e) {
        // ignore
      }
    }
    return spaceAds;
  }

  private List<AppKeyConfig> parseAppKeys() throws JSONException {
    JSONArray array = json.optJSONArray("appkeys");
    List<AppKeyConfig> appKeys = new ArrayList<>();
    if (array == null || array.length() <= 0) {
      throw new JSONException("配置文件，appkeys缺失");
    }
    for (int index = 0; index < array.length(); index++) {
      JSONObject json2 = array.optJSONObject(index);
      // Null or empty appkeys elements are skipped; an array holding only such elements yields an
      // empty list, not an error.
      if (json2 == null || !json2.keys().hasNext()) {
        continue;
      }
      appKeys.add(new AppKeyConfig(json2));
    }
    return appKeys;
  }

  /**
   * Reads the space's position straight from the raw JSON. It returns "0" when no key matches, and
   * throws JSONException when the space lacks a position.
   */
  public final String getPosition(String namespace) throws JSONException {
    JSONArray array = this.json.optJSONArray("adspaces");
    if (array == null || array.length() == 0) {
      throw new JSONException("配置文件，adspaces缺失");
    }
    JSONObject json = array.optJSONObject(0);
    Iterator<String> keys = json.keys();
    while (keys.hasNext()) {
      String key = keys.next();
      if (key.equals(namespace)) {
        JSONObject obj = json.getJSONObject(key);
        return obj.getString("position");
      }
    }
    return "0";
  }

  public final List<AppKeyConfig> getAppKeys() {
    return appKeys;
  }

  public final HashMap<String, List<AdPositionConfig>> getAdSpaces() {
    return adSpaces;
  }
}
