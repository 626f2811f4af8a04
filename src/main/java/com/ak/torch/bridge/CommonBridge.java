package com.ak.torch.bridge;

import com.ak.torch.common.bridge.BridgeObject;
import com.ak.torch.strategy.PlatformFilter;
import com.ak.torch.strategy.StrategyController;
import com.ak.torch.strategy.config.ConfigRefreshTask;

/**
 * 流量分配相关的桥接:102006 广告位配置来源,102012 平台 app key 列表,103001 刷新配置
 */
public final class CommonBridge implements BridgeObject {

    private static volatile CommonBridge instance;

    public static CommonBridge getInstance() {
        if (instance == null) {
            synchronized (CommonBridge.class) {
                if (instance == null) {
                    instance = new CommonBridge();
                }
            }
        }
        return instance;
    }

    @Override
    public Object invoke(int messageCode, Object... value) {
        switch (messageCode) {
            case 102006:
                return new StrategyController();
            case 102012:
                return new PlatformFilter();
            case 103001:
                ConfigRefreshTask.schedule();
                return null;
            default:
                return null;
        }
    }
}
