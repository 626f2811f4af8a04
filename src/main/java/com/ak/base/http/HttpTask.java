/*
 * Base of every request task. run() gets a connection from the subclass's open(), lets configure()
 * set the method, headers and body, then reads the status. A 2xx response is read in full and
 * handed to the listener's onData; 301, 302 and 303 are followed by rewriting the shared
 * HttpConfig; other outcomes are retried up to the configured count. After the last attempt, the
 * listener gets onError if that attempt threw, otherwise onResponse with its status. Subclasses
 * call the base configure to apply the shared settings.
 */
package com.ak.base.http;

import android.text.TextUtils;

import com.ak.base.io.IoUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.zip.GZIPInputStream;

/**
 * Http 请求抽象类
 */

public abstract class HttpTask implements Runnable {


    /**
     * Http 链接
     */
    private HttpURLConnection connection = null;

    /**
     * 回掉监听接口
     */
    protected HttpCallback listener;

    /**
     * 配置
     */
    protected HttpConfig config;

    /**
     * 构造器
     *
     * @param config HttpConfig 配置类
     */
    public HttpTask(HttpConfig config) {
        this.config = config;
    }

    /**
     * 获取 Response
     */
    protected static InputStream getResponseStream(HttpURLConnection urlConnection)
            throws IOException {
        // getInputStream throws for error statuses, but run calls this only for 2xx codes.
        InputStream responseStream = urlConnection.getInputStream();// throws IOException

        String contentEncoding = urlConnection.getHeaderField("Content-Encoding");

        if (!TextUtils.isEmpty(contentEncoding)) {

            // Only a gzip Content-Encoding, in any letter case, is decompressed; any other or
            // missing encoding returns the raw stream.
            if (contentEncoding.equalsIgnoreCase("gzip")) {

                return new GZIPInputStream(responseStream);
            }
        }

        return responseStream;
    }

    public final HttpConfig getConfig() {
        return this.config;
    }

    public final HttpTask setListener(HttpCallback listener) {
        this.listener = listener;
        return this;
    }

    /**
     * 配置请求参数
     */
    protected HttpURLConnection configure(HttpURLConnection connection)
            throws IOException {

        connection.setDoInput(this.config.isDoInput());

        connection.setReadTimeout(this.config.getReadTimeout());
        connection.setConnectTimeout(this.config.getConnectTimeout());

        // Redirects the connection does not follow itself come back as 3xx codes, and run handles
        // those.
        connection.setInstanceFollowRedirects(this.config.isFollowRedirects());

        if (!TextUtils.isEmpty(this.config.getUserAgent())) {
            connection.setRequestProperty("User-Agent", this.config.getUserAgent());
        }
        if (!TextUtils.isEmpty(this.config.getCookie())) {
            connection.setRequestProperty("Cookie", this.config.getCookie());
        }
        if (!TextUtils.isEmpty(this.config.getConnection())) {
            connection.setRequestProperty("Connection", this.config.getConnection());
        }
        if (!TextUtils.isEmpty(this.config.getAcceptEncoding())) {
            connection.setRequestProperty("Accept-Encoding", this.config.getAcceptEncoding());
        }
        if (!TextUtils.isEmpty(this.config.getContentType())) {
            connection.setRequestProperty("Content-Type", this.config.getContentType());
        }

        HashMap<String, String> headers = this.config.getHeaders();

        String key;

        // The update clause sets each header after its key is read. Custom headers therefore go on
        // after the standard ones and replace any with the same name.
        for (Iterator<?> iterator = headers.keySet().iterator();
             iterator.hasNext(); connection.setRequestProperty(key, headers.get(key))) {
            key = (String) iterator.next();
        }

        return connection;
    }

    /**
     * 读取返回数据
     */
    protected byte[] readResponse(HttpURLConnection connection, int code)
            throws IOException {

        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // The whole body is collected in memory in 1 KB reads, and the listener gets the complete
        // array once, even when it is empty.
        byte[] buffer = new byte[1024];
        int read;

        InputStream responseStream = getResponseStream(connection);

        if (responseStream != null) {
            while ((read = responseStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, read);
            }

            IoUtils.close(responseStream, outputStream);
        }

        buffer = outputStream.toByteArray();

        if (this.listener != null) {
            this.listener.onData(code, buffer);
        }
        return buffer;
    }


    protected abstract HttpURLConnection open()
            throws IOException;

    @Override
    public void run() {
        // The pool thread is renamed for each task it runs, so log tags built from the thread name
        // show ak_http or the configured name.
        if (TextUtils.isEmpty(this.config.getThreadName())) {
            Thread.currentThread().setName("ak_http");
        } else {
            Thread.currentThread().setName(this.config.getThreadName());
        }
        Object err = null;
        int code = -1;
        // Counts finished failed attempts. With the config's retry count at 1, attempts run with
        // retryCount 0 and 1, so at most two.
        int retryCount = 0;
        int redirects = 0;
        do {
            // Only retries wait and call onStart; the first attempt starts without either, and an
            // interrupt just cuts the wait short.
            if (retryCount > 0) {
                try {
                    Thread.sleep(config.getRetryDelay());
                } catch (InterruptedException ignored) {
                }
                if (this.listener != null) {
                    this.listener.onStart(HttpTask.this);
                }
            }
            // Reset on every attempt, so only the last attempt decides between onError and
            // onResponse; for example, an IOException followed by a 500 ends with onResponse(500).
            err = null;
            boolean success = false;
            try {
                // open builds the connection for the current config URL and configure sets it up
                // (for POST it also writes the body), so getResponseCode sends the request and
                // waits for the status.
                connection = this.configure(this.open());
                code = connection.getResponseCode();
                if (code >= HttpURLConnection.HTTP_OK && code < 300) {
                    // If reading throws, success stays false and the attempt counts as failed.
                    this.readResponse(connection, code);
                    success = true;
                }
                if (code == HttpURLConnection.HTTP_MOVED_TEMP ||
                        code == HttpURLConnection.HTTP_MOVED_PERM ||
                        code == HttpURLConnection.HTTP_SEE_OTHER
                ) {//处理重定向
                    // Redirects drop the body, so the next attempt is a plain request to the new
                    // URL; retryCount is not increased, but past 20 redirects the task fails.
                    if (++redirects > 20) {
                        throw new ProtocolException("Too many redirects: " + redirects);
                    }
                    String location = connection.getHeaderField("Location");
                    config.setUrl(location);
                    config.setBody((byte[]) null);
                    continue;
                }
            } catch (Throwable e) {
                err = e;
            }
            if (success) {
                // A successful task ends here, so onResponse is never called for 2xx codes; onData
                // is the success signal.
                return;
            }

            // Any other status, such as 404 or 500, or a thrown exception counts as a failed
            // attempt.
            retryCount++;
        } while (config.getRetryCount() >= retryCount);

        if (err != null) {

            if (this.listener != null) {
                this.listener.onError(this, (Throwable) err, ((Throwable) err).toString());
            }
        } else {

            if (this.listener != null) {
                this.listener.onResponse(this, code);
            }
        }
    }
}
