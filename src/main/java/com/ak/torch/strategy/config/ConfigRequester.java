/*
 * Sends one POST for the ad configuration and reports its events to the given callback. The URL is
 * the torch.server system property, or the built-in base URL, plus the app info path.
 */
package com.ak.torch.strategy.config;

import com.ak.base.http.HttpCallback;
import com.ak.base.http.HttpConfig;
import com.ak.base.http.HttpExecutor;
import com.ak.base.http.HttpPostTask;
import com.ak.base.log.Logger;

import org.json.JSONObject;

/**
 * 流量分配配置文件请求部分
 */
public final class ConfigRequester {
  private HttpCallback callback;

  public ConfigRequester(HttpCallback callback) {
    this.callback = callback;
  }

  /**
   * Any failure while building the body, fillParams errors included, gives an empty byte array,
   * and the request is still sent.
   */
  private static byte[] buildRequestBody() {
    JSONObject jsonObject = new JSONObject();
    byte[] postData;
    try {
      CommonParams params = new CommonParams();
      params.fillParams();
      jsonObject.put("data", params);
      jsonObject.put("authName", "YOUR_AUTH_NAME");
      postData = jsonObject.toString().getBytes("UTF-8");
    } catch (Exception e) {
      // ignore
      postData = new byte[0];
    }
    return postData;
  }

  public final void requestConfig() {
    HttpPostTask task = new HttpPostTask(
        new HttpConfig(System.getProperty("torch.server", "https://api-ext.adplatform.example") + "/external/app/info", buildRequestBody()));
    task.setListener(callback);
    HttpExecutor.getInstance().submit(task);
    Logger.debug("配置文件：去服务端获取配置文件");
  }
}
