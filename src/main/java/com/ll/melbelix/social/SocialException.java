/*
 * Checked exception carrying a numeric error code, a message and an optional detail for
 * social-platform failures. Every code constant is negative except CODE_OK. ShareAppChecker raises
 * CODE_UNSUPPORTED_PLATFORM for unknown platforms. The message lives in its own field and is
 * returned by the getMessage override, not passed to Exception's constructor.
 */
package com.ll.melbelix.social;

public class SocialException extends Exception {

    public static final int CODE_OK = 0;

    public static final int CODE_UNSUPPORTED_PLATFORM = -1;
    public static final int CODE_CANCELLED = -2;
    public static final int CODE_NOT_INSTALLED = -4;
    public static final int CODE_AUTH_FAILED = -7;
    public static final int CODE_SHARE_FAILED = -8;
    public static final int CODE_INVALID_PARAM = -9;
    public static final int CODE_NETWORK_ERROR = -10;
    public static final int CODE_TOKEN_EXPIRED = -11;
    public static final int CODE_NO_PERMISSION = -12;
    public static final int CODE_TIMEOUT = -14;
    public static final int CODE_ACTIVITY_NULL = -15;
    public static final int CODE_IMAGE_TOO_LARGE = -16;
    public static final int CODE_CONTENT_EMPTY = -17;
    public static final int CODE_NOT_LOGIN = -18;
    public static final int CODE_SERVER_ERROR = -19;
    public static final int CODE_DATA_PARSE_FAILED = -20;
    public static final int CODE_VERSION_TOO_LOW = -21;
    public static final int CODE_UNKNOWN = -9999;

    private final int code;
    private final String message;
    private final String detail;

    /**
     * With this constructor the detail is null, and toString prints it as "null".
     */
    public SocialException(int code, String message) {
        this(code, message, null);
    }

    public SocialException(int code, String message, String detail) {
        this.code = code;
        this.message = message;
        this.detail = detail;
    }

    public int getCode() {
        return code;
    }

    public String getDetail() {
        return detail;
    }

    /**
     * The superclass never receives the message, so without this override getMessage would return
     * null.
     */
    @Override
    public String getMessage() {
        return message;
    }

    /**
     * Builds three lines in the form "name = value"; for example, code -1 with message
     * "Unsupported Platform" gives "code = -1", "message = Unsupported Platform" and "detail =
     * null", each followed by a newline.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("code = ").append(code).append('\n');
        sb.append("message = ").append(message).append('\n');
        sb.append("detail = ").append(detail).append('\n');
        return sb.toString();
    }
}
