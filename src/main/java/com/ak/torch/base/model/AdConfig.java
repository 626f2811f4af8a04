/*
 * Holds per-request ad settings: a priority, name, label, white and black string sets, an extra
 * string map, an internal level and the device uuid. The collection getters create empty
 * containers on demand and return the stored instance, so callers can fill them in place. reset
 * clears the caller-supplied settings but keeps priority, level and uuid.
 */
package com.ak.torch.base.model;

import com.velraria.base.utils.DeviceInfo;

import java.util.HashMap;
import java.util.HashSet;

/**
 * 广告相关配置
 */
public final class AdConfig {

    /**
     * 广告优先级
     */
    private int priority = Integer.MIN_VALUE;
    /**
     * 白名单
     */
    private HashSet<String> whiteList;
    /**
     * 黑名单
     */
    private HashSet<String> blackList;
    /**
     * 广告标识
     */
    private String name;
    /**
     * 广告标签
     */
    private String label;
    /**
     * 广告参数补充项
     */
    private HashMap<String, String> extras;

    // inner

    private int level = 2;
    /**
     * 设备标识
     */
    private String uuid;

    public AdConfig() {
        // The uuid is read once, at construction, and reset leaves it alone.
        uuid = DeviceInfo.getUuid();
    }

    public HashMap<String, String> getExtras() {
        // Never returns null, and the map created here is kept, so entries a caller adds persist
        // until reset or setExtras replaces it.
        if (extras == null) extras = new HashMap<>();
        return extras;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setExtras(HashMap<String, String> extras) {
        this.extras = extras;
    }

    public void setWhiteList(HashSet<String> whiteList) {
        this.whiteList = whiteList;
    }

    public HashSet<String> getWhiteList() {
        if (whiteList == null) {
            whiteList = new HashSet<>();
        }
        return whiteList;
    }

    public void setLabel(String adLabel) {
        this.label = adLabel;

    }

    public void setBlackList(HashSet<String> blackList) {
        this.blackList = blackList;
    }

    public HashSet<String> getBlackList() {
        if (blackList == null) {
            blackList = new HashSet<>();
        }
        return blackList;
    }

    public String getName() {
        return name;
    }

    public String getLabel() {
        return label;
    }

    public int getPriority() {
        return priority;
    }

    //inner

    public int getLevel() {
        return level;
    }

    /**
     * One-way: level starts at 2, and nothing in this class raises it back.
     */
    public void downgradeLevel() {
        level = 1;
    }

    public String getUuid() {
        return uuid;
    }

    public void reset() {
        extras = null;
        whiteList = null;
        blackList = null;
        name = null;
        label = null;
    }
}
