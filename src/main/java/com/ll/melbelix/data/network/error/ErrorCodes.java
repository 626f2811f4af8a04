/*
 * Integer constants for API result codes and status codes.
 */
package com.ll.melbelix.data.network.error;

public final class ErrorCodes {

    public final static int CODE_MIN = Integer.MIN_VALUE;
    public final static int CODE_INVALID = -2;
    public final static int CODE_SUCCESS = 0;

    public static final class StatusCodes {
        public final static int TYPE_FIRST = 1;
        public final static int TYPE_SECOND = 2;

        /**
         * CommonParamInterceptor matches this against the code or errno field of response bodies.
         */
        public final static int CODE_FORBIDDEN = 403;
    }

}
