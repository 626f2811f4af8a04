/*
 * Mutable snapshot of login state: a result code, a logged-in flag and the current user. Callers
 * fill in each of these through setters.
 */
package com.ll.melbelix.login.event;

import com.ll.melbelix.login.data.bean.UserBean;

/**
 * 登录状态
 *
 */

public final class LoginStatus {

    /**
     * Stays 0 until setResult is called.
     */
    private int result;
    /**
     * A new status reads as logged out until setLoggedIn(true) is called.
     */
    private boolean loggedIn = false;
    private UserBean user;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public UserBean getUser() {
        return user;
    }
}
