/*
 * Holds the code and message fields of an API response.
 */
package com.ll.melbelix.data.network.model;

public class ApiResult {

    /**
     * Stays 0, the same value as ErrorCodes.CODE_SUCCESS, when never set.
     */
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMsg(){
        return msg;
    }
}
