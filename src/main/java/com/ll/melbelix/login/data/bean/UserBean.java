/*
 * Gson-mapped base user record shared by each login reply, holding the server's string fields plus
 * a local login type. Two helpers turn string fields into typed values. Instead of throwing, they
 * fall back to a default.
 */
package com.ll.melbelix.login.data.bean;

import com.google.gson.annotations.SerializedName;
import com.ll.melbelix.login.entity.Gender;

/**
 * 用户信息bean类
 */

public class UserBean {

    @SerializedName("uid")
    private String uid;

    @SerializedName("nick_name")
    private String nickname;

    @SerializedName("avatar")
    private String avatar;

    @SerializedName("birthday")
    private String birthday;

    @SerializedName("sex")
    private String sex;

    @SerializedName("type")
    private String type;

    /**
     * Stays 0 unless the JSON carries it or setLocalLoginType is called.
     */
    @SerializedName("local_login_type")
    private int localLoginType;

    public String getUid() {
        return uid;
    }

    public void setLocalLoginType(int localLoginType) {
        this.localLoginType = localLoginType;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    /**
     * Parses sex as an integer and maps it through Gender.fromValue. A null or non-numeric sex
     * such as "m" makes parseInt throw. The catch then keeps UNDEFINED, as it does for anything
     * fromValue throws.
     */
    public Gender getSexType() {
        Gender gender = Gender.UNDEFINED;
        try {
            gender = Gender.fromValue(Integer.parseInt(sex));
        } catch (Throwable ignored) {
            // 解析失败时返回 UNDEFINED
        }
        return gender;
    }

    public int getLocalLoginType() {
        return localLoginType;
    }

    /**
     * 将 type 转为数值，为空或未知时返回 -1
     */
    public int getTypeValue() {
        if (type == null) {
            return -1;
        }
        // Only the exact strings "0" to "3" map to numbers. "4", " 1" or "01" all give -1, the
        // same as null.
        switch (type) {
            case "0":
                return 0;
            case "1":
                return 1;
            case "2":
                return 2;
            case "3":
                return 3;
            default:
                return -1;
        }
    }

    @Override
    public String toString() {
        // Prints only uid, nickname and localLoginType, under the label LoginUserBean whatever the
        // subclass.
        return "LoginUserBean{" +
                "uid='" + uid + '\'' +
                ", nickname='" + nickname + '\'' +
                ", localLoginType=" + localLoginType +
                '}';
    }
}
