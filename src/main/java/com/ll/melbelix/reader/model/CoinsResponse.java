/*
 * Gson envelope whose data field carries the CoinsInfo from a check.
 */
package com.ll.melbelix.reader.model;

import com.google.gson.annotations.SerializedName;

public class CoinsResponse {
    @SerializedName("data")
    CoinsInfo data;

    public CoinsInfo getData() {
        return data;
    }

}
