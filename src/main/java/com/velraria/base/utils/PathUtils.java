/*
 * Resolves and caches directory paths: the internal files and cache directories of the context,
 * and a writable external location found by testing candidates in order. Each path is stored in a
 * static field after the first successful lookup and carries a trailing separator.
 */
package com.velraria.base.utils;

import android.content.Context;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.ak.base.app.AppUtils;
import com.ak.base.log.Logger;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class PathUtils {

    /**
     * An empty or null value in these caches means the path has not been resolved yet.
     */
    private static String filesDirPath;
    private static String cacheDirPath;
    private static String externalDirPath;

    // 内部存储存放数据文件目录
    public static String getFilesDirPath() {
        if (TextUtils.isEmpty(filesDirPath)) {
            try {
                // If this throws, the field stays null and null is returned; the next call
                // retries.
                filesDirPath = AppUtils.getContext().getFilesDir().getAbsolutePath() + File.separator;
            } catch (Throwable e) {
            }
        }

        return filesDirPath;
    }

    // 外部存储中可写的目录(自动搜索可写)
    private static String findWritableStoragePath(Context context) {
        try {
            String testFileName = File.separator + ".testf";
            List<String> paths = new ArrayList();

            // Candidates are tried in order: the app-specific external files directory, then the
            // primary external storage root, then each volume path from StorageManager. The first
            // writable one is returned.
            if (context.getExternalFilesDir("") != null) {
                paths.add(context.getExternalFilesDir("").getAbsolutePath());
            }

            if (Environment.getExternalStorageDirectory() != null) {
                paths.add(Environment.getExternalStorageDirectory().getAbsolutePath());
            }

            try {
                String[] volumePaths = getVolumePaths(context);
                if (volumePaths != null && volumePaths.length > 0) {
                    paths.addAll(Arrays.asList(volumePaths));
                }
            } catch (Exception e) {
                Logger.logThrowable(e);
            }

            for (int i = 0; i < paths.size(); ++i) {
                File file = new File(paths.get(i) + testFileName);
                // An existing probe file counts as writable without a write test; it is deleted
                // and its directory returned.
                if (file.exists()) {
                    file.delete();
                    return paths.get(i);
                }

                try {
                    // A write failure here is logged, and the loop moves on to the next candidate.
                    if (file.createNewFile()) {
                        file.delete();
                        return paths.get(i);
                    }
                } catch (IOException ioe) {
                    Logger.logThrowable(ioe);
                }
            }
        } catch (Throwable t) {
            Logger.logThrowable(t);
        }
        // Empty when no candidate passed the test or when an exception cut the search short.
        return "";
    }

    // 存放cache数据文件目录
    public static String getCacheDirPath() {
        if (TextUtils.isEmpty(cacheDirPath)) {
            // Not wrapped in a try, so a failing context lookup throws to the caller.
            cacheDirPath = AppUtils.getContext().getCacheDir().getAbsolutePath() + File.separator;
        }
        return cacheDirPath;
    }

    // 通过反射获取所有存储卷路径
    @Nullable
    private static String[] getVolumePaths(Context context) {
        StorageManager sm = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        String[] volumePaths = null;

        try {
            // The method is looked up by name on the runtime class; if it is absent,
            // NoSuchMethodException is logged and null is returned.
            Method getVolumeList = sm.getClass().getMethod("getVolumePaths");
            volumePaths = (String[]) getVolumeList.invoke(sm);
        } catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException | NoSuchMethodException nsme) {
            Logger.logThrowable(nsme);
        }

        return volumePaths;
    }

    // 外部存储中可写的数据文件目录
    public static String getExternalDirPath() {

        try {
            // A cached value of only the separator means the last search found nothing; e.g. "" +
            // "/" gives "/", so the search runs again on every call until a path is found.
            if (TextUtils.isEmpty(externalDirPath) || externalDirPath.equals(File.separator)) {
                externalDirPath = findWritableStoragePath(AppUtils.getContext()) + File.separator;
            }
        } catch (Throwable t) {
        }

        return externalDirPath;
    }

}
