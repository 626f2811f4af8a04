package com.ak.base.io;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

/**
 * Stream helpers: null-safe closing that swallows errors, and gzip of a request body.
 */
public final class IoUtils {
    private IoUtils() {
    }

    public static void close(Closeable... closeables) {
        closeQuietly(closeables);
    }

    public static void closeAll(Closeable... closeables) {
        closeQuietly(closeables);
    }

    public static void closeQuietly(Closeable... closeables) {
        if (closeables == null) {
            return;
        }
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (Throwable ignore) {
                }
            }
        }
    }

    /** Gzips the bytes. */
    public static byte[] compress(byte[] data) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(out);
        try {
            gzip.write(data);
        } finally {
            gzip.close();
        }
        return out.toByteArray();
    }
}
