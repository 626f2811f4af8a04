/*
 * Holds the occupation table as a string-to-string map read from "data"; it is null when that
 * field is absent.
 */
package com.ll.melbelix.login.data.bean.response;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * 职业列表
 *
 */

public class OccupationMapResponse {

    @SerializedName("data")
    Map<String, String> data;

    public Map<String, String> getData() {
        return data;
    }
}
