package com.ll.melbelix.model.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The rewards of the new-user gift.
 */
public class NewUserGift {
    @SerializedName("fish_coin")
    private String fishCoin;
    @SerializedName("fish_juan")
    private String fishJuan;
    private String cash;
    private String gift;

    public String getFishCoin() {
        return fishCoin;
    }

    public String getFishJuan() {
        return fishJuan;
    }

    public String getCash() {
        return cash;
    }

    public String getGift() {
        return gift;
    }
}
