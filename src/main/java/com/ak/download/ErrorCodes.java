package com.ak.download;

/**
 * An HTTP status that fails a download is reported as HTTP_BASE + status; local errors are
 * 13060001 to 13060011.
 */
public final class ErrorCodes {
    public static final int HTTP_BASE = 13060000;
}
