/*
 * Gson model holding the integer coins value read from the JSON key coins.
 */
package com.ll.melbelix.reader.model;

import com.google.gson.annotations.SerializedName;

public class CoinsInfo {
    @SerializedName("coins")
    int coins;

    public void setCoins(int coins) {
        this.coins = coins;
    }

    public int getCoins() {
        return coins;
    }
}
