/*
 * Mutable result holder for one login attempt, carrying a code, a status, the user, a message and
 * extras. Success depends on status alone. A new session counts as successful until setStatus
 * changes it, while code starts at CODE_NONE.
 */
package com.ll.melbelix.login.event;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.ll.melbelix.login.data.bean.UserBean;

/**
 * 登录session
 *
 */
public final class LoginSession {
    public static final int CODE_NONE = -1;
    public static final int STATUS_SUCCESS = 0;
    /**
     * Generic failure code for callers; nothing in this class sets it.
     */
    public static final int CODE_ERROR_UNKNOWN = -9999;

    private int code = CODE_NONE;
    private Bundle extras;
    private UserBean user;
    private String message;

    private int status = STATUS_SUCCESS;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setExtras(Bundle extras) {
        this.extras = extras;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Checks status only. A session whose code is CODE_ERROR_UNKNOWN still reports success while
     * status stays 0.
     */
    public boolean isSuccess() {
        return (status == STATUS_SUCCESS);
    }

    public int getStatus() {
        return status;
    }

    @Nullable
    public UserBean getUser() {
        return user;
    }

    @Nullable
    public String getMessage() {
        return message;
    }

    @Nullable
    public Bundle getExtras() {
        return extras;
    }
}
