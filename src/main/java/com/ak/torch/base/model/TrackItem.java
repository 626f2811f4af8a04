package com.ak.torch.base.model;

import org.json.JSONObject;

/**
 * 视频播放到指定秒数时上报的一项
 */
public class TrackItem {
    public int timeSeconds;
    public int componentType;

    public TrackItem(JSONObject json) {
        if (json != null) {
            timeSeconds = json.optInt("time");
            componentType = json.optInt("type");
        }
    }
}
