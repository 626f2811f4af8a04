package com.melbelix.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies files and assets.
 */
public class FileUtils {

    public static boolean copyFile(File src, File dst) {
        try {
            return copy(new FileInputStream(src), dst);
        } catch (IOException e) {
            LogUtils.error(e);
            return false;
        }
    }

    public static boolean copyAsset(Context context, String assetName, File dst) {
        try {
            return copy(context.getAssets().open(assetName), dst);
        } catch (IOException e) {
            LogUtils.error(e);
            return false;
        }
    }

    private static boolean copy(InputStream in, File dst) throws IOException {
        OutputStream out = null;
        try {
            out = new FileOutputStream(dst);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return true;
        } finally {
            IoUtils.close(in);
            IoUtils.close(out);
        }
    }
}
