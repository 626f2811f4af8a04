/*
 * Holds the parsed switch reply for one update: the raw switch JSON, kept whole so CoreUpdateTask
 * can cache it, and the DEFAULTCORE flag read from it. A plain mutable holder with no checks,
 * whose flag starts as false.
 */
package com.ak.torch.core.task.settings;

import org.json.JSONObject;

/**
 * 开关
 */
public final class SwitchConfig {

    /**
     * 开关配置
     */
    private JSONObject switchObject;

    /**
     * 是否默认加载core
     */
    private boolean defaultCore;

    /**
     * 获取开关全部配置，方便后续扩展
     */
    public final JSONObject getSwitchObject() {
        return switchObject;
    }

    /**
     * 设置switch的值
     */
    public final void setSwitchObject(JSONObject json) {
        this.switchObject = json;
    }

    /**
     * @param defaultCore 是否默认加载core
     */
    public final void setDefaultCore(boolean defaultCore) {
        this.defaultCore = defaultCore;
    }

    /**
     * @return 是否默认加载core
     */
    public final boolean isDefaultCore() {
        return this.defaultCore;
    }
}
