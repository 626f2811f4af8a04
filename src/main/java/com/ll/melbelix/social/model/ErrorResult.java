/*
 * Result type for failures, adding nothing to BaseResult's code and message.
 */
package com.ll.melbelix.social.model;

public class ErrorResult extends BaseResult{

    public ErrorResult(int code, String message) {
        super(code, message);
    }


}
