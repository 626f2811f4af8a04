/*
 * Collects what one ad request needs through chained setters: a request index, device uuid, slot
 * info, config, ad space, wanted ad indexes and display type. getSlot, getAdSpace and getConfig
 * substitute a fresh empty object when unset. getAdSpaceId, getSlotAdCount and clampAdNum read the
 * fields directly, so setSlot and setAdSpace must be called first.
 */
package com.ak.torch.base.model;

import android.support.annotation.NonNull;

import com.velraria.base.utils.DeviceInfo;
import com.ak.torch.shell.base.TorchAdSpace;

import java.util.List;

/**
 * ad请求信息.
 */
public final class AdRequest {

    /**
     * ad请求的index.
     */
    private int index = -1;

    private String uuid;

    /**
     * 广告位相关信息(ak/id/count/position).
     */
    private AdSlotInfo slot;

    private AdConfig config;

    private List<Integer> adIndexes;

    private int displayType;

    public AdRequest(int reqIndex) {
        this.index = reqIndex;
        this.uuid = DeviceInfo.getUuid();
    }

    public AdRequest setConfig(@NonNull AdConfig config) {
        this.config = config;
        return this;
    }

    public AdRequest setSlot(@NonNull AdSlotInfo slot) {
        this.slot = slot;
        return this;
    }

    public AdRequest setAdSpace(@NonNull TorchAdSpace adSpace) {
        this.adSpace = adSpace;
        return this;
    }

    public AdRequest setAdIndexes(@NonNull List<Integer> adIndexes) {
        this.adIndexes = adIndexes;
        return this;
    }

    public AdRequest setDisplayType(int displayType) {
        this.displayType = displayType;
        return this;
    }

    public int getIndex() {
        return index;
    }

    public String getUuid() {
        return this.uuid;
    }

    public AdSlotInfo getSlot() {
        // The fallback is not stored, so changes made to it are lost.
        return slot == null ? new AdSlotInfo() : slot;
    }

    public TorchAdSpace getAdSpace() {
        return adSpace == null ? new TorchAdSpace("") : adSpace;
    }

    public String getAdSpaceId() {
        return adSpace.getmAdSpaceId();
    }

    public List<Integer> getAdIndexes() {
        return adIndexes;
    }

    public int getDisplayType() {
        return displayType;
    }

    public AdConfig getConfig() {
        return config == null ? new AdConfig() : config;
    }

    private TorchAdSpace adSpace;

    public int getSlotAdCount() {
        return slot.getAdCount();
    }

    /**
     * 广告位数量优先，否则取slot的position(小于0时为1)，最大不超过inter.
     */
    public int clampAdNum(int inter) {
        // The space's own count wins when positive. Otherwise the slot position is used, with
        // negatives becoming 1 (0 stays 0). For example, space count 0 with position -2 and inter
        // 3 gives 1, and space count 5 with inter 3 gives 3.
        int adNum = adSpace.getmAdNum() > 0 ? adSpace.getmAdNum() : slot.getPosition() < 0 ? 1 : slot.getPosition();
        return adNum > inter ? inter : adNum;
    }
}
