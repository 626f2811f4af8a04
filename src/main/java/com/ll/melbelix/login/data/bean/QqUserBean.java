/*
 * User record from a QQ login reply, adding "openid" to the shared UserBean fields.
 */
package com.ll.melbelix.login.data.bean;

import com.google.gson.annotations.SerializedName;

/**
 * QQ登陆的用户信息
 */

public class QqUserBean extends UserBean {

    @SerializedName("openid")
    String openId;

    public QqUserBean() {
    }

    public String getOpenId() {
        return openId;
    }

}
