/*
 * Plain holder for an ad slot's app key, space id, ad count and position, with no checks on the
 * values set.
 */
package com.ak.torch.base.model;

/**
 * 广告位相关信息
 */
public final class AdSlotInfo {

    /**
     * 应用标识.
     */
    private String appKey;
    /**
     * 广告位标识.
     */
    private String spaceId;
    /**
     * 广告数量
     */
    private int adCount;
    /**
     * AdRequest.clampAdNum uses this as the ad count when the ad space's own count is not
     * positive, turning negatives into 1.
     */
    private int position;

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getSpaceId() {
        return spaceId;
    }

    public void setSpaceId(String spaceId) {
        this.spaceId = spaceId;
    }

    public int getAdCount() {
        return adCount;
    }

    public void setAdCount(int adCount) {
        this.adCount = adCount;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
