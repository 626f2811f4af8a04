package com.ll.melbelix.model.bean;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * The user's ad-free reading time (Voucher/getUserFreeTime), times in epoch milliseconds.
 */
public class FreeTime {
    @SerializedName("expire_time")
    private long expireTime;
    @SerializedName("current_time")
    private long currentTime;

    public Date getExpireTime() {
        return new Date(expireTime);
    }

    public Date getCurrentTime() {
        return new Date(currentTime);
    }
}
