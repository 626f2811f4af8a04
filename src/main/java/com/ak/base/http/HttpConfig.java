/*
 * Holds every option an HttpTask reads when it opens, configures and retries a request; setters
 * return the same object so calls can be chained. HttpTask.run also writes into it on a redirect:
 * it replaces the URL and clears the body. A config reused after a redirected task therefore
 * points at the new location.
 */
package com.ak.base.http;

import com.ak.base.log.Logger;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

/**
 * Http 请求配置
 */

public final class HttpConfig {

    /**
     * Timeouts are in milliseconds and go straight to HttpURLConnection, so 15000 means 15 s to
     * connect and 15 s per read.
     */
    private int connectTimeout = 15000;
    private int readTimeout = 15000;
    private String connection = "Keep-Alive";
    /**
     * Both constructors leave this empty, and an empty value makes HttpTask.configure skip the
     * Content-Type header.
     */
    private String contentType;
    private String cookie;
    private String url;
    private String userAgent;
    private byte[] body;
    private boolean doInput = true;
    /**
     * Counts extra attempts after the first. With 0 there is one attempt; with 1 (see retryOnce)
     * there are at most two, and each retry first waits retryDelay milliseconds.
     */
    private int retryCount = 0;
    private long retryDelay = 5000;
    private String acceptEncoding = "gzip";
    private boolean gzipBody = false;
    private boolean followRedirects = true;

    /**
     * Custom request headers. HttpTask.configure applies them after the standard ones, so an entry
     * named like a standard header replaces it.
     */
    private HashMap<String, String> headers = new HashMap<>();
    /**
     * An empty name makes HttpTask.run rename its thread to ak_http.
     */
    private String threadName = "";


    public HttpConfig(String url, byte[] body) {
        this.contentType = "";
        this.url = url;
        this.body = body;
    }

    public HttpConfig(String url, String body) {
        this.contentType = "";
        this.url = url;

        if (body != null) {
            try {
                // If encoding fails, the body stays null and getBody then reports an empty array.
                this.body = body.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                Logger.logThrowable(e);
            }
        }
    }

    public final HttpConfig setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
        return this;
    }

    public final HttpConfig setUrl(String url) {
        this.url = url;
        return this;
    }

    public final HttpConfig addHeader(String key, String value) {
        this.headers.put(key, value);
        return this;
    }

    public final HttpConfig setGzipBody(boolean mGzipBody) {
        this.gzipBody = mGzipBody;
        return this;
    }

    public final HttpConfig setBody(byte[] body) {
        this.body = body;
        return this;
    }

    public final String getUrl() {
        return this.url;
    }

    public final int getConnectTimeout() {
        return this.connectTimeout;
    }

    public final HttpConfig setUserAgent(String userAgent) {
        this.userAgent = userAgent;
        return this;
    }

    public final HttpConfig setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
        return this;
    }

    public final int getReadTimeout() {
        return this.readTimeout;
    }

    public final HttpConfig setCookie(String cookie) {
        this.cookie = cookie;
        return this;
    }

    public final HttpConfig setContentType(String contentType) {
        this.contentType = contentType;
        return this;
    }

    public final String getUserAgent() {
        return this.userAgent;
    }


    public final HttpConfig setThreadName(String threadName) {
        this.threadName = threadName;
        return this;
    }

    public final String getConnection() {
        return this.connection;
    }

    public final String getCookie() {
        return this.cookie;
    }

    /**
     * Never returns null: a missing body becomes a zero-length array, so callers decide by length
     * whether there is a body.
     */
    public final byte[] getBody() {
        return this.body == null ? new byte[0] : this.body;
    }

    public final boolean isDoInput() {
        return this.doInput;
    }

    public final int getRetryCount() {
        return this.retryCount;
    }

    public final HttpConfig retryOnce() {
        this.retryCount = 1;
        return this;
    }

    public final long getRetryDelay() {
        return this.retryDelay;
    }

    public final String getAcceptEncoding() {
        return this.acceptEncoding;
    }

    public final boolean isGzipBody() {
        return this.gzipBody;
    }

    public final String getContentType() {
        return this.contentType;
    }

    /**
     * Returns the live map rather than a copy, so changes made by the caller alter the headers of
     * later requests.
     */
    public final HashMap<String, String> getHeaders() {
        return this.headers;
    }

    public final String getThreadName() {
        return this.threadName;
    }

    public final boolean isFollowRedirects() {
        return this.followRedirects;
    }

    /**
     * With redirects off, HttpURLConnection hands 301, 302 and 303 back to HttpTask.run, which
     * follows them itself by rewriting url and body.
     */
    public final HttpConfig disableRedirects() {
        this.followRedirects = false;
        return this;
    }
}
