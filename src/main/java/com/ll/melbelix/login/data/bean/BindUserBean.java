/*
 * Gson-mapped profile payload that adds a mobile number, an occupation, and nested WeChat and QQ
 * binding records to the base user fields. Each nested record holds a numeric state plus the bound
 * account's display name. The state is read against that record's own STATE_UNBOUND and
 * STATE_BOUND constants.
 */
package com.ll.melbelix.login.data.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 个人信息，含手机号及第三方绑定状态
 *
 */

public class BindUserBean extends UserBean {

    @SerializedName("mobile")
    String mobile;

    @SerializedName("wechat")
    WechatInfo wechat;

    @SerializedName("qq")
    QqInfo qq;

    /**
     * Kept as a string here, although LoginRepository.updateUserInfo sends occupation as an
     * integer turned into text.
     */
    @SerializedName("occupation")
    String occupation;

    public String getMobile() {
        return mobile;
    }

    public WechatInfo getWechat() {
        return wechat;
    }

    public String getOccupation() {
        return occupation;
    }

    public QqInfo getQq() {
        return qq;
    }

    public static class QqInfo {
        public static final int STATE_UNBOUND = 0;
        public static final int STATE_BOUND = 1;
        /**
         * A state missing from the JSON stays at the int default 0, which equals STATE_UNBOUND;
         * the same holds for WechatInfo.
         */
        @SerializedName("state")
        int state;
        @SerializedName("qq_name")
        String qqName;

        public int getState() {
            return state;
        }

        public String getQqName() {
            return qqName;
        }
    }

    public static class WechatInfo {
        public static final int STATE_UNBOUND = 0;
        public static final int STATE_BOUND = 1;

        @SerializedName("state")
        int state;

        @SerializedName("wechat_name")
        String wechatName;

        public int getState() {
            return state;
        }

        public String getWechatName() {
            return wechatName;
        }
    }
}
