/*
 * Wraps the account login reply. getData and getUserData return the same RegisteredUserBean from
 * the "data" field, or null when the JSON lacks it. LoginRepository maps through getUserData.
 */
package com.ll.melbelix.login.data.bean.response;

import com.google.gson.annotations.SerializedName;
import com.ll.melbelix.login.data.bean.RegisteredUserBean;

/**
 * 登陆response
 */

public class LoginResponse extends DataResponse<RegisteredUserBean> {

    @SerializedName("data")
    private RegisteredUserBean data;

    @Override
    public RegisteredUserBean getData() {
        return getUserData();
    }

    public RegisteredUserBean getUserData() {
        return data;
    }
}
