/*
 * Issues GET requests: any config body becomes the query string, and the base class applies the
 * shared settings after the method is set.
 */
package com.ak.base.http;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class HttpGetTask extends HttpTask {

    public HttpGetTask(HttpConfig config) {
        super(config);
    }

    @Override
    protected final HttpURLConnection configure(HttpURLConnection connection)
            throws IOException {

        connection.setRequestMethod("GET");
        return super.configure(connection);
    }

    @Override
    protected final HttpURLConnection open()
            throws IOException {
        URL url = null;
        if (this.config.getBody() != null && this.config.getBody().length > 0) {
            url = new URL(this.config.getUrl() + "?" + new String(this.config.getBody()));
        } else {
            url = new URL(this.config.getUrl());
        }

        // Both branches return the same object, since HTTPS connections are already
        // HttpsURLConnection instances.
        if (url.getProtocol().equalsIgnoreCase("HTTPS")) {
            return (HttpsURLConnection) (url.openConnection());
        } else {
            return (HttpURLConnection) (url.openConnection());
        }
    }
}
