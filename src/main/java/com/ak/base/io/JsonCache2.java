/*
 * Keeps one JSONObject as the only entry of a JsonCache, under a key equal to the file-name
 * suffix, and offers typed get and put calls on it. The object is loaded lazily through the base
 * class's get and then served from memory. Put calls change only that in-memory object until
 * ensureLoaded passes it to the base class's update. close hands it to the base class's remove and
 * drops the cached copy, so the next access loads it again.
 */
package com.ak.base.io;

import android.text.TextUtils;

import com.velraria.base.utils.PathUtils;

import java.io.File;

import org.json.JSONObject;

/**
 * 这个是简单而原始的实现 JsonCache,Json 唯一存储文件中
 */

public class JsonCache2 extends JsonCache {

    private final String dir;
    private final String name;
    private JSONObject json;

    public JsonCache2(String dir, String name) {

        // An empty dir falls back to the cache directory, and a missing trailing separator is
        // added; for example, /data/cache becomes /data/cache/.
        if (TextUtils.isEmpty(dir)) {
            dir = PathUtils.getCacheDirPath();
        }
        if (!dir.endsWith(File.separator)) {
            dir = dir + File.separator;
        }
        this.dir = dir;
        this.name = name;
    }

    private String resolveName() {

        // An empty name becomes the lowercased class name, jsoncache2.
        if (TextUtils.isEmpty(this.name)) {
            return JsonCache2.class.getSimpleName().toLowerCase();
        }
        return this.name;
    }


    @Override
    protected final int getStorageMode() {
        return 1;
    }

    @Override
    protected final String getDirectory() {
        return dir;
    }

    @Override
    protected final String getFileNameSuffix() {
        return resolveName();
    }

    @Override
    protected final String getKey(Object v) {
        // Every object maps to the same key, so the cache holds a single entry.
        return resolveName();
    }

    @Override
    protected final Object fromJson(JSONObject json) {
        // The stored JSON is the value itself, with no bean conversion in either direction.
        return json;
    }

    @Override
    protected final JSONObject toJson(Object bean) {
        return (JSONObject) bean;
    }


    /** 加载或者创建 json */
    public final JSONObject loadAll() {

        // Loaded once per cycle. A missing entry yields a fresh empty object that exists only in
        // memory until ensureLoaded passes it on.
        if (this.json == null) {
            this.json = (JSONObject) get(resolveName());
            if (this.json == null) {
                this.json = new JSONObject();
            }
        }
        return this.json;
    }

    public final void putInt(String key, int value) {

        // JSONObject.put throws for a null key; such failures are ignored and nothing is stored.
        try {
            loadAll().put(key, value);
        } catch (Throwable ignored) {

        }
    }

    public final void putLong(String key, long value) {

        try {
            loadAll().put(key, value);
        } catch (Throwable ignored) {

        }
    }

    public final void putString(String key, String value) {

        try {
            loadAll().put(key, value);
        } catch (Throwable ignored) {

        }
    }

    public final int getInt(String key, int def) {
        return loadAll().optInt(key, def);
    }

    public final long getLong(String key) {
        // A missing or non-numeric value reads as 0.
        return loadAll().optLong(key, 0);
    }

    public final String getString(String key, String def) {
        return loadAll().optString(key, def);
    }

    public final synchronized void ensureLoaded() {
        super.update(loadAll());
    }

    public final synchronized void close() {
        super.remove(loadAll());
        this.json = null;
    }
}
