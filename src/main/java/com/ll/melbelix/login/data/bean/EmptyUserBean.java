/*
 * Placeholder for payloads with no fields; LoginRepository creates one when SMS data is null.
 */
package com.ll.melbelix.login.data.bean;

/**
 * 空 model
 *
 */
public class EmptyUserBean {
    public EmptyUserBean() {
    }
}
