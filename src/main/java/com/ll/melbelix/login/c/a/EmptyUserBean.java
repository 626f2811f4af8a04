package com.ll.melbelix.login.c.a;

/**
 * 空 model
 *
 */
public class EmptyUserBean {
    /**
     * Has no fields; it stands in for a response whose data carries nothing.
     */
    public EmptyUserBean() {
    }
}
