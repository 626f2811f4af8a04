/*
 * Result of a share, carrying only BaseResult's code and message.
 */
package com.ll.melbelix.social.model;

public class ShareResult extends BaseResult {

    public ShareResult(int code, String message) {
        super(code, message);
    }


}
