/*
 * Stores the configuration JSON string in a JsonCache2 under one key. It parses the string into an
 * AdConfig on first read and keeps that object for later reads.
 */
package com.ak.torch.strategy.config;

import android.text.TextUtils;

import com.ak.base.io.JsonCache2;
import com.velraria.base.utils.DateUtils;

import org.json.JSONObject;

final class ConfigStorage {

  private AdConfig cachedConfig;
  private JsonCache2 preferences;

  private synchronized JsonCache2 getProfileStore() {
    if (preferences == null) {
      preferences = new JsonCache2("", "profile_torch_platform");
    }
    return preferences;
  }

  public final AdConfig getConfig() {
    AdConfig config;
    // Only a successful parse is cached; an empty stored string or a parse failure returns null
    // and is retried on the next call.
    if ((config = cachedConfig) == null) {
      String value = getProfileStore().getString("key_file_content", "");
      if (!TextUtils.isEmpty(value)) {
        try {
          JSONObject json = new JSONObject(value);
          config = new AdConfig(json);
          cachedConfig = config;
        } catch (Throwable e) {
          return null;
        }
      }
    }
    return config;
  }

  public final void saveConfig(String configData) {
    getProfileStore().putString("key_file_content", configData);
    getProfileStore().putLong("key_last_updatetime", DateUtils.getCurrentTime());
    getProfileStore().ensureLoaded();
  }
}
