/*
 * Mutable pair of code and message shared by the share, login and error results; subclasses pass
 * both to this constructor.
 */
package com.ll.melbelix.social.model;

public class BaseResult {
    private int code;
    private String message;

    public BaseResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

}
