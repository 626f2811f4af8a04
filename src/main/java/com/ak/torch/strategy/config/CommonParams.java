/*
 * JSON object of device and SDK fields that ConfigRequester sends under data. It stays empty until
 * fillParams is called, and ConfigRequester falls back to an empty body if filling throws.
 */
package com.ak.torch.strategy.config;

import com.velraria.base.utils.DeviceInfo;
import com.velraria.base.utils.NetworkUtils;
import com.ak.torch.base.config.SdkConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公共参数
 */
final class CommonParams extends JSONObject {

  final void fillParams() throws JSONException {
    put("pver", "1");
    put("agappkey", SdkConfig.channelCode);
    put("sdkv", SdkConfig.getSdkVersion());
    put("sdkcorev", "3090");
    put("os", 1);
    put("m2id", DeviceInfo.getUniqueId());
    put("net", NetworkUtils.getActiveNetworkType());
    put("carrier", DeviceInfo.getOperatorCode());
  }
}
