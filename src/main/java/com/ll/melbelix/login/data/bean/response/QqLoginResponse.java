/*
 * Wraps the QQ login reply. getData delegates to getUserData, so both return the same QqUserBean
 * from "data", or null.
 */
package com.ll.melbelix.login.data.bean.response;

import com.google.gson.annotations.SerializedName;
import com.ll.melbelix.login.data.bean.QqUserBean;

/**
 * qq登陆response
 *
 */

public class QqLoginResponse extends DataResponse<QqUserBean> {

    @SerializedName("data")
    QqUserBean data;

    @Override
    public QqUserBean getData() {
        return getUserData();
    }

    public QqUserBean getUserData() {
        return data;
    }
}
