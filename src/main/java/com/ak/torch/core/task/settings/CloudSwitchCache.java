/*
 * Keeps the switch settings as one JSON object, held in a static field and mirrored to a file in
 * the core directory. Each getter loads the file into the field on first use, then answers from
 * memory with the JSON opt lookups. It falls back to the caller's default on a missing key, an
 * empty or absent file, or any thrown error. saveConfig replaces the in-memory object and rewrites
 * the file, so later reads see the new values without going back to disk. The static field is read
 * and written without any locking.
 */
package com.ak.torch.core.task.settings;

import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import com.ak.base.io.FileUtils;
import com.ak.torch.base.config.PathManager;

/**
 * 云控映射缓存
 */
public final class CloudSwitchCache {

    /**
     * 缓存文件路径和缓存
     */
    private static JSONObject cachedConfig = null;
    /**
     * The file name is appended directly to the core directory string, with no separator added
     * here.
     */
    private static final String cachePath = PathManager.getCoreDir() + "cloud_switch_cache";

    /**
     * 获取数值配置，默认值为{@code defaultValue}
     */
    public static int getInt(String name, int defaultValue) {
        JSONObject obj;
        try {
            // Only a non-empty file fills the cache; while the file is empty the field stays null
            // and the file is read again on each call.
            if (cachedConfig == null) {
                try {
                    File file = getCacheFile();
                    if (file != null) {
                        String content = FileUtils.readString(file);
                        if (!TextUtils.isEmpty(content)) {
                            obj = new JSONObject(content);
                            cachedConfig = obj;
                        }

                    }
                } catch (Throwable e) {
                    return defaultValue;
                }
            }
            if (cachedConfig != null)
                return cachedConfig.optInt(name, defaultValue);

        } catch (Throwable e) {
            return defaultValue;
        }
        return defaultValue;
    }

    /**
     * Returns the cache file, first creating its parent directories and an empty file when it does
     * not exist yet; returns null only when something throws, which callers treat as having no
     * cache.
     */
    private static File getCacheFile() {
        File file = null;
        try {
            file = new File(cachePath);
            if (!file.exists() && (FileUtils.makeDirs(file.getParentFile())) && !FileUtils.isValidFile(file)) {
                file.createNewFile();
            }
        } catch (Throwable e) {
            return null;
        }
        return file;
    }

    /**
     * 获取字符串配置，默认值为{@code defaultValue}
     */
    public static String getString(String name, String defaultValue) {
        try {
            // loadConfig throws on an unreadable or malformed file, and the catch below turns that
            // into the default.
            if ((cachedConfig = loadConfig()) != null)
                return cachedConfig.optString(name, defaultValue);
        } catch (Throwable e) {
        }
        return defaultValue;
    }


    /**
     * 设置深云控配置
     *
     * @param json
     */
    public static void saveConfig(JSONObject json) {

        File file = null;
        try {
            file = getCacheFile();
            if (json != null) {
                // The memory copy is replaced before the write, so reads in this process get the
                // new values even if writing the file fails; a null json leaves both the memory
                // copy and the file untouched.
                cachedConfig = json;
                if (file != null) {
                    FileUtils.writeString(file, json.toString());
                }
            }
        } catch (Throwable e) {
        }
    }

    /**
     * 获取布尔配置，默认值为{@code defaultValue}
     */
    public static boolean getBoolean(String name, boolean defaultValue) {
        try {
            if ((cachedConfig = loadConfig()) != null)
                return cachedConfig.optBoolean(name, defaultValue);
        } catch (Throwable e) {
        }
        return defaultValue;
    }

    /**
     * 从缓存中读取配置信息
     *
     * @throws IOException
     * @throws JSONException
     */
    private static JSONObject loadConfig() throws IOException, JSONException {
        JSONObject obj;
        // Once the field is set the file is not read again, so only saveConfig changes what later
        // getters return.
        if (cachedConfig == null) {
            File file = getCacheFile();
            if (file != null) {
                String content = FileUtils.readString(file);
                if (!TextUtils.isEmpty(content)) {
                    obj = new JSONObject(content);
                    cachedConfig = obj;
                }
            }
        }
        return cachedConfig;
    }
}
