/*
 * Keeps models of type T in a ConcurrentHashMap keyed by getKey and mirrors them to files under
 * getDirectory. Subclasses supply the directory, key, file suffix, JSON conversion and storage
 * mode. Reads check memory first and then disk, while add, update and remove change the map and
 * the matching file together. Paths are built by plain string concatenation, so getDirectory must
 * end with a separator. contains loads the whole directory once through ensureLoaded, while get
 * reads one entry on demand. Every public method is synchronized on the instance, and disk errors
 * are swallowed.
 */
package com.ak.base.io;

import android.text.TextUtils;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * Storage modes: 1 keeps one JSON file named by the suffix, 2 keeps one JSON
 * file per key, 3 stores only the keys as file names in the directory.
 */
public abstract class JsonCache<T> {
    /**
     * Maps key to model; it is the in-memory view that lookups consult before disk.
     */
    private ConcurrentHashMap<String, T> cache =
            new ConcurrentHashMap<>();
    /**
     * ensureLoaded sets this after the first loadAll, even one that stopped on an error, so a
     * failed load is not retried.
     */
    private boolean loaded = false;

    private static File createCacheFile(String file_path) {
        try {
            File f = new File(file_path);
            FileUtils.createFile(f);
            return f;
        } catch (Throwable ignore) {
        }
        return null;
    }

    /**
     * Modes 2 and 3 read a file named by the key; any other mode reads the single suffix-named
     * file whatever key is asked for. Only modes 1 and 2 parse JSON, so mode 3 and unknown modes
     * return null. A missing file, empty content or a parse error also give null.
     */
    private T readFromDisk(String key) {
        try {
            String parent = getDirectory();
            switch (getStorageMode()) {
                case 2:
                case 3:
                    break;
                default:
                    key = getFileNameSuffix();
                    break;
            }
            final File file = new File(parent + key);
            if (null == file || !file.exists()) {
                return null;
            }
            String data = FileUtils.readString(file);
            if (TextUtils.isEmpty(data)) {
                return null;
            }
            switch (getStorageMode()) {
                case 1:
                case 2:
                    return fromJson(new JSONObject(data));
                case 3:
                    break;
            }
        } catch (Throwable ignore) {
        }
        return null;
    }

    /**
     * Fills the map from disk for the current mode and returns it. An exception on any file ends
     * the whole load, so later files are skipped.
     */
    private ConcurrentHashMap<String, T> loadAll() {
        try {
            String parent = getDirectory();
            switch (getStorageMode()) {
                case 2: {
                    File dir = new File(parent);
                    if (!dir.exists() || !dir.isDirectory()) {
                        return cache;
                    }
                    File[] files = dir.listFiles();
                    if (null == files) {
                        break;
                    }
                    for (File f : files) {
                        String text = FileUtils.readString(f);
                        if (TextUtils.isEmpty(text)) {
                            continue;
                        }
                        final T model = fromJson(new JSONObject(text));
                        putInMemory(model);
                    }
                }
                break;
                case 1:
                    // createCacheFile creates the file if it is absent, so a first load in mode 1
                    // leaves an empty file and returns the empty map.
                    File file = createCacheFile(parent + getFileNameSuffix());
                    if (null == file || !file.exists()) {
                        return cache;
                    }
                    String jsonString = FileUtils.readString(file);
                    if (TextUtils.isEmpty(jsonString)) {
                        return cache;
                    }
                    final T model = fromJson(new JSONObject(
                            jsonString));
                    putInMemory(model);
                    break;
                case 3:
                    File dbDir = new File(parent);
                    if (!dbDir.exists() || !dbDir.isDirectory()) {
                        return cache;
                    }
                    // The file names are cast unchecked to T, and getKey then receives a String,
                    // so mode 3 needs a T that is String to load.
                    String[] files = dbDir.list();
                    for (final String f : files) {
                        if (!TextUtils.isEmpty(f)) {
                            putInMemory((T) f);
                        }
                    }
                    break;
            }
        } catch (Throwable ignore) {
        }
        return cache;
    }

    private synchronized ConcurrentHashMap<String, T>
    ensureLoaded() {
        if (!loaded) {
            loadAll();
            loaded = true;
        }
        return cache;
    }

    /**
     * Mode 1 maps every model to one shared file, so saving any model in that mode rewrites the
     * file with that model alone.
     */
    private String getFileName(final T model) {
        String fileName;
        switch (getStorageMode()) {
            case 2:
            case 3:
                fileName = getKey(model);
                break;
            default:
                fileName = getFileNameSuffix();
                break;
        }
        return fileName;
    }

    private void putInMemory(T model) {
        cache.put(getKey(model), model);
    }

    /**
     * Creates the file first. In mode 3 that empty file is the whole record, so nothing is written
     * into it.
     */
    private void saveToDisk(T model) {
        try {
            String fileName = getDirectory() + getFileName(model);
            File file = createCacheFile(fileName);
            if (null == file || !file.exists()) {
                return;
            }
            switch (getStorageMode()) {
                case 3:
                    return;
                case 1:
                case 2:
                    JSONObject json = toJson(model);
                    FileUtils.writeString(file, json.toString());
                    break;
            }
        } catch (Throwable ignore) {
        }
    }

    protected abstract int getStorageMode();

    /**
     * Does not trigger ensureLoaded: a miss falls through to one disk read. A model found there is
     * cached under its own getKey, which in mode 1 may differ from the requested key.
     */
    public final synchronized
    T get(String key) {
        if (!TextUtils.isEmpty(key)) {
            if (cache.containsKey(key)) {
                return cache.get(key);
            }
            T model = readFromDisk(key);
            if (null != model) {
                putInMemory(model);
                return model;
            }
        }
        return null;
    }

    protected abstract T fromJson(JSONObject json);

    protected abstract JSONObject toJson(T model);

    protected abstract String getDirectory();

    protected abstract String getKey(T model);

    /**
     * Unlike get, this needs the full load, because otherwise a key stored only on disk would be
     * reported missing.
     */
    public final synchronized
    boolean contains(String key) {
        ensureLoaded();
        return cache.containsKey(key);
    }

    protected abstract String getFileNameSuffix();

    /**
     * Duplicates are ignored, not overwritten: a model whose key is already cached is left
     * unsaved, so replacing one goes through update.
     */
    public final synchronized void add(T model) {
        if (model == null || cache.containsKey(getKey(model))) {
            return;
        }
        putInMemory(model);
        saveToDisk(model);
    }

    /**
     * createCacheFile makes the file if it is absent, and the file is then deleted. In mode 1 this
     * deletes the shared file for every model.
     */
    public final synchronized void remove(final T model) {
        if (null == model) {
            return;
        }
        cache.remove(getKey(model));
        try {
            String fileName = getDirectory() + getFileName(model);
            File file = createCacheFile(fileName);
            if (null == file || !file.exists()) {
                return;
            }
            switch (getStorageMode()) {
                case 1:
                case 2:
                case 3:
                    file.delete();
                    break;
            }
        } catch (Throwable ignore) {
        }
    }

    /**
     * An existing key is replaced in memory and saved. A new key goes through add, which already
     * saves it, so the file is written a second time here.
     */
    public final synchronized void update(T model) {
        if (null == model) {
            return;
        }
        if (cache.containsKey(getKey(model))) {
            cache.replace(getKey(model), model);
        } else {
            add(model);
        }
        saveToDisk(model);
    }
}
