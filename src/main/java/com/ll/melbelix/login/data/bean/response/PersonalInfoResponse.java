/*
 * Wraps the personal info reply, whose "data" becomes a BindUserBean; unlike the login wrappers it
 * does not extend DataResponse.
 */
package com.ll.melbelix.login.data.bean.response;

import com.google.gson.annotations.SerializedName;
import com.ll.melbelix.login.data.bean.BindUserBean;

/**
 * 个人信息response
 *
 */

public class PersonalInfoResponse {

    @SerializedName("data")
    BindUserBean data;

    public BindUserBean getData() {
        return data;
    }
}
