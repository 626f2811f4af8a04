/*
 * Handles the reply to a config request made by a ConfigRefreshTask. A 200 reply is parsed as a
 * JSON envelope, and its data string is saved through the task's ConfigManager only when code is
 * 10000. onResponse and onError both cancel the task in TaskScheduler.
 */
package com.ak.torch.strategy.config;

import com.ak.base.http.HttpCallback;
import com.ak.base.http.HttpTask;
import com.ak.base.task.TaskScheduler;
import com.ak.base.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 配置文件http请求回调
 */
final class ConfigCallback implements HttpCallback {
  private ConfigRefreshTask task;

  ConfigCallback(ConfigRefreshTask task) {
    this.task = task;
  }

  @Override
  public final void onData(int stateCode, byte[] data) {
    if (stateCode == 200) {
      try {

        // Decoded with the platform default charset, which is UTF-8 on Android.
        String message = new String(data);
        Logger.debug("配置文件data：" + message);
        JSONObject object = new JSONObject(message);
        String dataString = object.optString("message");
        int errorCode = object.optInt("code");
        String configData = object.optString("data");
        if (errorCode == 10000) {
          task.configManager.saveConfig(configData);
        }
        else {
          StringBuilder sb = new StringBuilder();
          sb.append("配置文件：errorCode：").append(errorCode).append(" , errorMsg:  ").append(dataString);
        }
        // Any well-formed envelope returns here, so the failure log below covers only a non-200
        // status or unparsable JSON.
        return;
      } catch (JSONException e) {
        // ignore
      }
    }
    Logger.debug("配置文件数据解析异常");
  }

  @Override
  public final void onStart(HttpTask httpTask) {
  }

  @Override
  public final void onResponse(HttpTask httpTask, int code) {
    // Cancels the owning task whenever a response code arrives, whatever its value.
    TaskScheduler.getInstance().cancel(task);
    Logger.debug("配置文件：stateCode：" + code);
  }

  @Override
  public final void onError(HttpTask httpTask, Throwable error, String statusDescription) {
    TaskScheduler.getInstance().cancel(task);
    Logger.debug("配置文件" + statusDescription);
  }
}
