/*
 * Wraps the SMS-send reply, whose "data" carries no fields. getData can return null, which
 * LoginRepository.extractData replaces with a new EmptyUserBean.
 */
package com.ll.melbelix.login.data.bean.response;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.ll.melbelix.login.data.bean.EmptyUserBean;

/**
 * 发送短信response
 */

public class SmsResponse {

    @SerializedName("data")
    private EmptyUserBean data;

    public SmsResponse() {
    }

    @Nullable
    public EmptyUserBean getData() {
        return data;
    }
}
