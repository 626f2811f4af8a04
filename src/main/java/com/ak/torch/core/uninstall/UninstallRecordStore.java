/*
 * File-backed map of records keyed by package name, each held as JSON. The map is filled from the
 * file on access while empty, and every change rewrites the whole file as a JSON array of the
 * map's values. Mutators and file access are synchronized on the class; getAll is not, and it
 * returns the live map.
 */
package com.ak.torch.core.uninstall;

import android.text.TextUtils;

import com.ak.base.io.FileUtils;
import com.ak.base.log.Logger;
import com.ak.torch.base.config.PathManager;

import java.io.File;
import java.util.HashSet;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class UninstallRecordStore {

    /**
     * Values come from UninstallRecord.toJson, keyed by the record's pkg.
     */
    private static ConcurrentHashMap<String, JSONObject> cache = new ConcurrentHashMap<>();

    private static final String CACHE_PATH = PathManager.getApkDir() + "uninstall_apk_list";

    public static ConcurrentHashMap<String, JSONObject> getAll() {
        // An empty map triggers a file read on every call, including after all records were
        // removed.
        if (cache.isEmpty()) {
            loadFromFile();
        }
        return cache;
    }

    public synchronized static void saveRecord(UninstallRecord record) {
        try {
            // Loading first keeps the rewrite below from replacing the file with only the new
            // entry.
            getAll();
            // put replaces any record for the same package, so there is one record per package;
            // any exception leaves the file unwritten.
            cache.put(record.pkg, record.toJson());
            saveToFile();
        } catch (Throwable ignored) {

        }
    }

    public synchronized static void removeRecord(String packageName) {
        try {
            getAll();
            cache.remove(packageName);
            saveToFile();
        } catch (Throwable ignored) {

        }
    }

    public synchronized static void removeRecords(HashSet<String> pkgList) {
        try {
            getAll();
            for (String pkg : pkgList) {
                cache.remove(pkg);
            }
            saveToFile();
        } catch (Throwable ignored) {

        }
    }

    private synchronized static void loadFromFile() {
        try {
            File file = getCacheFile();
            if (file != null) {
                String josnStr = FileUtils.readString(file);
                if (!TextUtils.isEmpty(josnStr)) {
                    JSONArray array = new JSONArray(josnStr);
                    for (int index = 0; index < array.length(); index++) {
                        UninstallRecord uninstallRecord = UninstallRecord.fromJson(array.getJSONObject(index));
                        // Entries already in memory win over the file, and for duplicates in the
                        // file the first one is kept.
                        if (!cache.containsKey(uninstallRecord.pkg)) {
                            cache.put(uninstallRecord.pkg, uninstallRecord.toJson());
                        }
                    }
                }
            }
        } catch (Throwable ignored) {

        }
    }

    private synchronized static void saveToFile() {
        try {
            File file = getCacheFile();
            if (file != null) {
                // Element order follows the map's iteration order, not insertion order.
                JSONArray array = new JSONArray(cache.values());
                FileUtils.writeString(file, array.toString());
            }
        } catch (Throwable e) {
            Logger.logThrowable(e);
        }
    }

    /**
     * Creates missing parent directories and an empty file, which reads as an empty string and is
     * skipped by loadFromFile; null on failure makes load and save do nothing.
     */
    private static File getCacheFile() {
        try {
            File file = new File(CACHE_PATH);
            File dir = file.getParentFile();
            if (!dir.exists()) {
                dir.mkdirs();
            }
            if (!file.exists()) {
                file.createNewFile();
            }
            return file;
        } catch (Throwable ignored) {
        }
        return null;
    }

}
