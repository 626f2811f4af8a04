package com.ll.melbelix.login.c.a.a;

import com.google.gson.annotations.SerializedName;
import com.ll.melbelix.login.c.a.BindUserBean;

/**
 * 个人信息response
 *
 */

public class PersonalInfoResponse {

    /**
     * Null when the response carries no data object.
     */
    @SerializedName("data")
    BindUserBean data;

    public BindUserBean getData() {
        return data;
    }
}
