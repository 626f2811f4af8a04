/*
 * Reads and writes download tasks in the downloadTask table, matching rows by the key column. Each
 * instance takes the shared writable database from DownloadDbHelper, adds its own reference in the
 * constructor and releases it in finalize. Public calls lock on the instance, and saveTask and
 * updateTask run the private existence check inside that lock, so the check and the write are not
 * interleaved with other calls on the same DAO.
 */
package com.ak.download.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;

import com.ak.base.io.IoUtils;
import com.ak.base.log.Logger;
import com.ak.download.model.DownloadTaskInfo;

public final class DownloadTaskDao {

    /**
     * 数据库引擎
     */
    private final SQLiteDatabase mDb;

    public DownloadTaskDao() {
        mDb = DownloadDbHelper.getInstance().getWritableDatabase();
        if (mDb != null) {
            mDb.acquireReference();
        }
    }

    /**
     * Maps every column except task_id, which SQLite assigns on insert because it is the integer
     * primary key. With isUpdate true the url is left out, so updateTask never changes a stored
     * url.
     */
    private static ContentValues buildValues(DownloadTaskInfo info, boolean isUpdate) {
        final ContentValues values = new ContentValues();
        if (!isUpdate) {
            values.put("url", info.getUrl());
        }
        values.put("mark_id", info.getMarkId());
        values.put("mime_type", info.getMimeType());
        values.put("file_name", info.getFileName());
        values.put("file_path", info.getFilePath());
        values.put("file_size", info.getFileSize());
        values.put("start_time", info.getStartTime());
        values.put("finish_time", info.getFinishTime());
        values.put("status", info.getStatus());
        values.put("need_restart", info.isNeedRestart());
        values.put("package_name", info.getPackageName());
        values.put("tag", info.getTag());
        values.put("extra", info.getExtra());
        values.put("extra_2", info.getExtra2());
        values.put("extra_3", info.getExtra3());
        values.put("extra_4", info.getExtra4());
        values.put("extra_5", info.getExtra5());
        values.put("app_md5", info.getAppMd5());
        values.put("key", info.getKey());
        return values;
    }

    /**
     * True when at least one row carries this key; a failed query is swallowed and reported as
     * false, so callers then treat the key as absent.
     */
    private synchronized boolean hasTask(String key) {
        Cursor cursor = null;
        try {
            Logger.debug("checkTask key： " + key);
            cursor = mDb.query("downloadTask", null, "key=?",
                    new String[]{key}, null, null, null);
            return cursor.moveToNext();
        } catch (Exception ignore) {
        } finally {
            IoUtils.closeQuietly(cursor);
        }
        return false;
    }

    private synchronized boolean insertTask(@NonNull DownloadTaskInfo info) {
        final ContentValues values = buildValues(info, false);
        // url is the null-column hack, and insert returns -1 on failure, which becomes false.
        return mDb.insert("downloadTask", "url", values) != -1;
    }

    /**
     * Runs the given where clause and arguments and returns only the first matching row, or null
     * when nothing matches or the query throws. need_restart is not read back, so the returned
     * object keeps its default.
     */
    public final DownloadTaskInfo queryTask(String selection, String[] select) {
        synchronized (this) {
            Cursor cursor = null;
            try {
                cursor = mDb.query("downloadTask", null, selection, select, null, null, null);
                while (cursor.moveToNext()) {
                    DownloadTaskInfo info = new DownloadTaskInfo();
                    info.setTaskId(cursor.getInt(cursor.getColumnIndex("task_id")));
                    info.setUrl(cursor.getString(cursor.getColumnIndex("url")));
                    info.setMarkId(cursor.getString(cursor.getColumnIndex("mark_id")));
                    info.setMimeType(cursor.getString(cursor.getColumnIndex("mime_type")));
                    info.setFileName(cursor.getString(cursor.getColumnIndex("file_name")));
                    info.setFilePath(cursor.getString(cursor.getColumnIndex("file_path")));
                    info.setFileSize(cursor.getLong(cursor.getColumnIndex("file_size")));
                    info.setStartTime(cursor.getLong(cursor.getColumnIndex("start_time")));
                    info.setFinishTime(cursor.getLong(cursor.getColumnIndex("finish_time")));
                    info.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
                    info.setPackageName(cursor.getString(cursor.getColumnIndex("package_name")));
                    info.setTag(cursor.getString(cursor.getColumnIndex("tag")));
                    info.setExtra(cursor.getString(cursor.getColumnIndex("extra")));
                    info.setExtra2(cursor.getString(cursor.getColumnIndex("extra_2")));
                    info.setExtra3(cursor.getString(cursor.getColumnIndex("extra_3")));
                    info.setExtra4(cursor.getString(cursor.getColumnIndex("extra_4")));
                    info.setExtra5(cursor.getString(cursor.getColumnIndex("extra_5")));
                    info.setAppMd5(cursor.getString(cursor.getColumnIndex("app_md5")));
                    info.setKey(cursor.getString(cursor.getColumnIndex("key")));
                    return info;
                }
            } catch (Exception ignore) {
            } finally {
                IoUtils.closeQuietly(cursor);
            }
            return null;
        }
    }

    public final boolean saveTask(@NonNull DownloadTaskInfo info) {
        synchronized (this) {
            // Inserts only when no row has this key, so a duplicate key returns false without
            // touching the stored row. hasTask is synchronized on the same object, so calling it
            // inside this block re-enters the lock.
            return !hasTask(info.getKey()) && insertTask(info);
        }
    }

    public final synchronized boolean deleteTask(String key) {
        // True when at least one row was removed; a key with no row gives false.
        return mDb.delete("downloadTask", "key=?", new String[]{key}) != 0;
    }

    public final synchronized boolean updateTask(@NonNull DownloadTaskInfo info) {
        // A missing key returns false rather than inserting, so a new task must go through
        // saveTask first.
        if (!hasTask(info.getKey())) {
            return false;
        }

        try {
            final ContentValues values = buildValues(info, true);
            return mDb.update("downloadTask", values, "key=?",
                    new String[]{info.getKey()}) > 0;
        } catch (Throwable ignore) {
        }
        return false;
    }

    @Override
    protected final void finalize() throws Throwable {
        // The database handle is shared through the singleton helper, so each DAO holds its own
        // reference and closing it here only releases that reference.
        if (mDb != null && mDb.isOpen()) {
            mDb.close();
        }
        super.finalize();
    }
}
