package com.ll.melbelix.model.bean.response.user;

import com.ll.melbelix.model.bean.AccountInfo;

/**
 * Envelope of Book/userInfo.
 */
public class UserInfoResponse {
    private AccountInfo data;

    public AccountInfo getData() {
        return data;
    }
}
