/*
 * Performs a GET, but instead of reading the body it passes the connection's final URL, as UTF-8
 * bytes, to onData when the status is 2xx.
 */
package com.ak.base.http;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;

public final class UrlEchoTask extends HttpGetTask {

    public UrlEchoTask(HttpConfig config) {
        super(config);
    }

    @Override
    protected final byte[] readResponse(HttpURLConnection connection, int code)
            throws UnsupportedEncodingException {

        URL url = connection.getURL();

        if (url != null) {
            byte[] urlb = url.toString().getBytes("UTF-8");
            if (this.listener != null) {
                this.listener.onData(code, urlb);
            }
        }
        // run ignores the return value, so the empty array only satisfies the signature.
        return new byte[0];
    }
}
