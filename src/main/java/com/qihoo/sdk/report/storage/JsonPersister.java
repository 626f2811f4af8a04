/*
 * Keeps one process-wide JSONObject of named values and mirrors it to one file per app id, written
 * as a single length-prefixed string. Every put changes memory and then rewrites the whole file.
 * Every read checks hasKey first. Until Env's context and the app id are both known, writes stay
 * in memory only; reloadIfPathPending then loads the file and lays those pending entries over it.
 */
package com.qihoo.sdk.report.storage;

import android.content.Context;

import com.qihoo.sdk.report.common.CommonUtils;
import com.qihoo.sdk.report.common.Env;
import com.qihoo.sdk.report.common.FileUtils;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Iterator;

import org.json.JSONObject;

public class JsonPersister {
    /**
     * Created eagerly, so the file is read at class load. If no path is available then, json
     * starts empty and the file is read once the path becomes available.
     */
    private static JsonPersister instance = new JsonPersister();
    protected File file;
    protected String filePath;
    protected JSONObject json;
    /**
     * When set, logError rethrows as RuntimeException, load clears json on empty content, and
     * hasKey re-reads the file before each lookup.
     */
    protected static boolean throwOnError;

    /**
     * load returns early without touching json when the file cannot be opened, so an empty object
     * is substituted here.
     */
    private JsonPersister() {
        reload();
        if (null == json) {
            json = new JSONObject();
        }
    }

    public static JsonPersister getInstance() {
        return instance;
    }

    /**
     * Returns null when no path is known yet or the open fails; the caller must close the stream.
     * "rws" makes each write reach the device synchronously.
     */
    private RandomAccessFile openFile() {
        final String filePath = getFilePath();
        if (null == filePath) {
            return null;
        }
        try {
            if (null == file) {
                file = new File(filePath);
            }
            file.getParentFile().mkdirs();
            return new RandomAccessFile(file, "rws");
        } catch (Throwable e) {
            logError(e);
            return null;
        }
    }

    public JsonPersister putLong(String name, long value) {
        return putObject(name, Long.valueOf(value));
    }

    /**
     * reloadIfPathPending runs first, so the first write after the path appears merges with the
     * stored file instead of replacing it with only the in-memory keys.
     */
    public JsonPersister putObject(String name, Object value) {
        if (json == null) {
            json = new JSONObject();
        }
        reloadIfPathPending();
        try {
            json.put(name, value);
            save();
        } catch (Throwable e) {
            logError(e);
        }
        return this;
    }

    public JsonPersister putString(String name, String value) {
        return putObject(name, value);
    }

    protected void logError(Throwable e) {
        CommonUtils.logError("QHA_JSON_PERSISTER", e.toString());
        if (throwOnError) {
            throw new RuntimeException(e);
        }
    }

    /**
     * readUTF reads only the length-prefixed string, so bytes left over from a longer earlier
     * write are ignored. An empty file makes readUTF throw EOFException, which is logged and
     * leaves content null.
     */
    protected void load(boolean deleteIfEmpty) {
        String content = null;
        RandomAccessFile rw = openFile();
        if (rw == null) return;
        try {
            content = rw.readUTF();
        } catch (Throwable e) {
            logError(e);
        } finally {
            try {
                rw.close();
            } catch (Throwable e) {
            }
        }
        if (content != null && content.length() > 0) {
            try {
                json = new JSONObject(content);
            } catch (Throwable e) {
                logError(e);
            }
        } else if (deleteIfEmpty) {
            json = null;
        }

        if (json == null) {
            json = new JSONObject();
        }
    }

    /**
     * Example: putString("a","1") before the path exists changes only memory; once the path
     * resolves and the file holds {"a":"0","b":"2"}, load replaces json and the loop copies a
     * back, giving {"a":"1","b":"2"}.
     */
    private void reloadIfPathPending() {
        if (null != filePath) return;
        JSONObject pending = json;
        reload();
        // pending == json means load kept the existing object, for example when the open failed,
        // so the pending entries are already in place.
        if (null == filePath || null == pending || pending == json) return;
        try {
            Iterator<String> keys = pending.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                json.put(key, pending.opt(key));
            }
        } catch (Throwable e) {
            logError(e);
        }
    }

    protected boolean hasKey(String name) {
        reloadIfPathPending();
        if (throwOnError) {
            reload();
        }
        return json != null && json.has(name);
    }

    /**
     * The path is cached only once context and app id are both non-null; until then each call
     * retries and returns null.
     */
    protected String getFilePath() {
        if (null != filePath) return filePath;
        Context context = Env.getContext();
        final String appId = CommonUtils.getAppId(context);
        if (null != context && null != appId) {
            filePath = FileUtils.getDataDir(context)
                    + "QHA_JSON_PERSISTER_" + appId;
        }
        return filePath;
    }

    public String getString(String name) {
        if (!hasKey(name)) return null;
        try {
            return json.getString(name);
        } catch (Throwable e) {
            logError(e);
        }
        return null;
    }

    public Long getLong(String name) {
        if (!hasKey(name)) return null;
        try {
            return json.getLong(name);
        } catch (Throwable e) {
            logError(e);
        }
        return null;
    }

    protected void reload() {
        load(throwOnError);
    }

    /**
     * writeUTF writes a two-byte length before the text, so a serialized object over 65535 encoded
     * bytes throws and is only logged.
     */
    protected void save() {
        if (json == null) {
            return;
        }
        String str = json.toString();
        RandomAccessFile rw = openFile();
        if (rw == null) return;
        try {
            rw.writeUTF(str);
        } catch (Throwable e) {
            logError(e);
        } finally {
            try {
                rw.close();
            } catch (Throwable e) {
            }
        }
    }
}
