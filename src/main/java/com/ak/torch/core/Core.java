package com.ak.torch.core;

import android.app.Activity;
import android.content.Context;

import com.ak.base.app.AppUtils;
import com.ak.base.log.Logger;
import com.ak.torch.base.config.SdkConfig;
import com.ak.torch.base.module.ModuleLoader;
import com.ak.torch.common.bridge.ActivityBridge;
import com.ak.torch.common.bridge.BridgeObject;
import com.ak.torch.core.bridge.CoreAdApi;
import com.ak.torch.core.leave.LeaveAppManager;
import com.ak.torch.core.sync.UninstallReporter;
import com.ak.torch.core.task.settings.CoreUpdateTask;
import com.ak.torch.core.uninstall.UninstallTask;
import com.ak.torch.download.DownloadBridge;
import com.ak.torch.shell.leave.LeaveAppListener;
import com.ak.torch.strategy.config.ConfigRefreshTask;
import com.velraria.base.utils.PackageUtils;

import java.io.File;

/**
 * SDK 核心入口:初始化(只执行一次)与外壳的桥接调用
 */
public final class Core {

    private static final Core INSTANCE = new Core();
    private boolean initialized;

    private Core() {
    }

    public static Core getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        synchronized (this) {
            if (initialized) {
                return;
            }
            initialized = true;
        }
        AppUtils.init(context);
        Logger.setEnabled(SdkConfig.logEnabled);
        ModuleLoader.loadModules();
        ConfigRefreshTask.schedule();
        CoreUpdateTask.start();
        UninstallTask.schedule();
        UninstallReporter.syncUninstallList();
    }

    /**
     * 无 Context 的入口(落地页、播放器):使用已保存的应用 Context
     */
    public static void init() {
        INSTANCE.init(AppUtils.getContext());
    }

    public static void setChannel(String channel) {
        SdkConfig.appName = channel;
    }

    public static void setLeaveAppListener(LeaveAppListener listener) {
        LeaveAppManager.getInstance().setListener(listener);
    }

    public static Object dispatch(Object... args) {
        return DownloadBridge.invoke(args);
    }

    /**
     * 宿主自行下载时的回调;24 为安装 APK(返回是否已启动安装),其余事件核心不处理
     */
    public static Object dispatchCallback(Object... args) {
        if ((int) args[0] == 24) {
            return PackageUtils.installApk((File) args[1], SdkConfig.getProviderAuthority(), false, null, false) != 0;
        }
        return null;
    }

    /**
     * 4 为安装完成页(8004),其余类型见 103003
     */
    public static ActivityBridge getActivityBridge(int type) {
        return (ActivityBridge) CoreAdApi.getInstance().invoke(type == 4 ? 8004 : 103003, type);
    }

    public static BridgeObject getVideoPlayer(Activity activity, String key, boolean autoPlay) {
        return (BridgeObject) CoreAdApi.getInstance().invoke(103004, activity, key, autoPlay);
    }
}
