/*
 * Unchecked exception carrying an API error code and message, plus optional extra text and a data
 * payload that can be attached after construction.
 */
package com.ll.melbelix.data.network.error;

import android.support.annotation.Nullable;

public class ApiException extends RuntimeException {

    private int code;
    private String message;
    private String extra;
    private Object data;

    public ApiException(int errCode, String msg) {
        // extra starts as null in this form.
        this(errCode, msg, null);
    }

    public ApiException(int errCode, String msg, String extra) {
        // The message also goes to the superclass, so getMessage returns the same text as getMsg.
        super(msg);//调用父类构造方法
        this.code = errCode;
        this.message = msg;
        this.extra = extra;
    }

    public int getCode() {
        return code;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getMsg() {
        return message;
    }

    @Nullable
    public String getExtra() {
        return extra;
    }

    @Nullable
    public Object getData() {
        return data;
    }

    /**
     * Prints only the code and message, e.g. code=403,msg=denied, and leaves out extra and data.
     */
    @Override
    public String toString() {
        return "code=" + code + ",msg=" + message;
    }
}
