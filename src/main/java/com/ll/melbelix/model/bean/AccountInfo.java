package com.ll.melbelix.model.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The user's counters (Book/userInfo).
 */
public class AccountInfo {
    @SerializedName("coin_url")
    private String coinUrl;
    @SerializedName("total_read_time")
    private String totalReadTime;
    @SerializedName("coin_num")
    private int coinNum;
    @SerializedName("juan_num")
    private int juanNum;
    private String money;
    private int coins;

    public String getCoinUrl() {
        return coinUrl;
    }

    public String getTotalReadTime() {
        return totalReadTime;
    }

    public int getCoinNum() {
        return coinNum;
    }

    public int getJuanNum() {
        return juanNum;
    }

    public String getMoney() {
        return money;
    }

    public int getCoins() {
        return coins;
    }
}
