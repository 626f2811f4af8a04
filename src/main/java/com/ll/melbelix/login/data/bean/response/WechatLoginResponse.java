/*
 * Wraps the WeChat login reply. getData delegates to getUserData, so both yield the WechatUserBean
 * from "data", or null if it is absent.
 */
package com.ll.melbelix.login.data.bean.response;

import com.google.gson.annotations.SerializedName;
import com.ll.melbelix.login.data.bean.WechatUserBean;

/**
 * wechat登陆返回
 *
 */

public class WechatLoginResponse extends DataResponse<WechatUserBean> {

    @SerializedName("data")
    WechatUserBean data;

    public WechatUserBean getUserData() {
        return data;
    }

    @Override
    public WechatUserBean getData() {
        return getUserData();
    }
}
