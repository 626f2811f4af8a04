/*
 * Sends POST requests and writes the config body, optionally gzip-compressed, while the connection
 * is being configured. As a result, HttpTask.run reads the response only after the body has gone
 * out.
 */
package com.ak.base.http;

import com.ak.base.io.IoUtils;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.HttpsURLConnection;

public final class HttpPostTask extends HttpTask {

    public HttpPostTask(HttpConfig config) {
        super(config);
    }

    @Override
    protected final HttpURLConnection configure(HttpURLConnection connection)
            throws IOException {

        connection.setRequestMethod("POST");
        connection.setUseCaches(false);
        connection.setDoOutput(true);
        // A chunk length of 0 selects the default chunk size, so the body is streamed without a
        // Content-Length header.
        connection.setChunkedStreamingMode(0);


        // Headers must be set before getOutputStream is called below, because request properties
        // cannot be changed once the connection is connected.
        super.configure(connection);

        // getBody never returns null, so only the length decides; an empty body sends a POST with
        // no data.
        if (this.config.getBody() != null && this.config.getBody().length > 0) {

            OutputStream outputStream;
            if (this.config.isGzipBody()) {
                // The header is set before the stream opens. GZIPOutputStream writes its trailer
                // only when finished or closed, so flush alone does not complete the compressed
                // body.
                connection.setRequestProperty("Content-Encoding", "gzip");
                outputStream = new GZIPOutputStream(connection.getOutputStream());
            } else {
                outputStream = new BufferedOutputStream(connection.getOutputStream());
            }

            outputStream.write(this.config.getBody());
            outputStream.flush();
            IoUtils.close(outputStream);
        }
        return connection;
    }

    @Override
    protected final HttpURLConnection open() throws IOException {
        URL url = new URL(this.config.getUrl());

        if (url.getProtocol().equalsIgnoreCase("HTTPS")) {

            return (HttpsURLConnection) (url.openConnection());
        } else {
            return (HttpURLConnection) (url.openConnection());
        }

    }
}
