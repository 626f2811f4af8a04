/*
 * User record from a WeChat login reply, adding "openid" to the shared UserBean fields.
 */
package com.ll.melbelix.login.data.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 微信登陆的用户信息
 *
 */

public class WechatUserBean extends UserBean {

    @SerializedName("openid")
    String openId;

    public WechatUserBean() {
    }

    public String getOpenId() {
        return openId;
    }
}
