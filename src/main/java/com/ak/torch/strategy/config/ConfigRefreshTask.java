/*
 * Periodic task that downloads the ad configuration. schedule() hands a new task to TaskScheduler,
 * and each run sends a request whose callback saves the result through this task's ConfigManager.
 * A run does nothing while SdkConfig.channelCode is empty.
 */
package com.ak.torch.strategy.config;

import android.text.TextUtils;

import com.ak.base.log.Logger;
import com.ak.base.task.SingleRunTask;
import com.ak.base.task.TaskScheduler;
import com.ak.torch.base.config.PathManager;
import com.ak.torch.base.config.SdkConfig;
import com.lucan.ajtools.annotations.AJDebug;

/**
 * 流量分配配置更新
 */
public final class ConfigRefreshTask extends SingleRunTask {
  ConfigManager configManager;

  @AJDebug
  private ConfigRefreshTask() {
    super("profile_task", 43200000L);
    Logger.debug("配置文件：----------计时器启动,现在执行一次-debug，21600000毫秒后继续执行---------------");
    // The period is 21600000 ms, six hours, with up to Integer.MAX_VALUE repeats.
    setPeriod(21600000L);
    setRepeatCount(Integer.MAX_VALUE);
    configManager = new ConfigManager();
  }

  public static void schedule() {
    TaskScheduler.getInstance()
        .schedule(new ConfigRefreshTask());
  }

  @Override
  protected final void onRun() {
    if (TextUtils.isEmpty(SdkConfig.channelCode)) {
      return;
    }
    ConfigRequester requester = new ConfigRequester(new ConfigCallback(ConfigRefreshTask.this));
    requester.requestConfig();
  }

  @Override
  protected final String getFilePrefix() {
    return PathManager.getSingleDir();
  }
}
