package com.qihoo.sdk.report.common;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * File helpers for the record files; directory getters end with "/".
 */
public class FileUtils {
    public static void delete(String path) {
        com.ak.base.io.FileUtils.deleteRecursively(new File(path));
    }

    public static void copy(String from, String to) throws IOException {
        write(from, to, false);
    }

    /**
     * Appends the records of from to the end of to.
     */
    public static void merge(String from, String to) throws IOException {
        write(from, to, true);
    }

    private static void write(String from, String to, boolean append) throws IOException {
        FileInputStream in = new FileInputStream(from);
        FileOutputStream out = new FileOutputStream(to, append);
        try {
            if (append) {
                out.write('\n');
            }
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        } finally {
            in.close();
            out.close();
        }
    }

    public static long getFreeSpace() {
        return new File(getInternalDir(Env.getContext())).getUsableSpace();
    }

    /**
     * At most max characters of the file; "" when it is missing.
     */
    public static String readFile(String path, int max) throws IOException {
        String s = com.ak.base.io.FileUtils.readString(new File(path));
        return s.length() > max ? s.substring(0, max) : s;
    }

    public static void writeFile(String path, String data) throws IOException {
        com.ak.base.io.FileUtils.writeString(new File(path), data);
    }

    public static String getInternalDir(Context context) {
        return dir(context.getFilesDir(), Env.storageDir);
    }

    public static String getExternalDir(Context context) {
        File ext = context.getExternalFilesDir(null);
        return ext == null ? getInternalDir(context) : dir(ext, Env.storageDir);
    }

    public static String getDataDir(Context context) {
        return dir(context.getFilesDir(), "");
    }

    private static String dir(File base, String sub) {
        File d = new File(base, sub);
        d.mkdirs();
        return d.getAbsolutePath() + "/";
    }
}
