/*
 * User record for account-and-code login; it adds nothing to the UserBean fields.
 */
package com.ll.melbelix.login.data.bean;

/**
 * 注册登陆的用户信息
 */

public class RegisteredUserBean extends UserBean {

    public RegisteredUserBean() {
    }

}
