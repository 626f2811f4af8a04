/*
 * Opens the download task SQLite database through one shared helper and defines its downloadTask
 * table at schema version 3. onCreate writes the full version-3 table, onUpgrade carries older
 * files forward step by step, and onDowngrade rebuilds the table from scratch. Both database
 * getters return null on any failure, so callers must check the result before using it.
 */
package com.ak.download.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.support.annotation.Nullable;

import com.ak.base.app.AppUtils;
import com.ak.download.Record;

public final class DownloadDbHelper extends SQLiteOpenHelper {

    /**
     * Created when the class loads; getInstance rebuilds it only if it is null, so all callers
     * share one helper and the database it caches.
     */
    private static DownloadDbHelper sInstance = new DownloadDbHelper();

    private DownloadDbHelper() {
        // Raising this version runs onUpgrade on existing files, and lowering it runs onDowngrade.
        super(AppUtils.getContext(), Record.DOWNLOAD_DB_NAME, null, 3);
    }

    public static synchronized DownloadDbHelper getInstance() {
        if (null == sInstance) {
            sInstance = new DownloadDbHelper();
        }
        return sInstance;
    }

    @Nullable
    @Override
    public final SQLiteDatabase getReadableDatabase() {
        try {
            return super.getReadableDatabase();
        } catch (Throwable ignored) {
        }
        return null;
    }

    @Nullable
    @Override
    public final SQLiteDatabase getWritableDatabase() {
        try {
            return super.getWritableDatabase();
        } catch (Throwable ignored) {
        }
        return null;
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE IF NOT EXISTS ");
        sb.append("downloadTask");
        sb.append("(");
        sb.append("task_id");
        sb.append(" integer PRIMARY KEY,");
        sb.append("mark_id");
        sb.append(" text,");
        sb.append("url");
        sb.append(" text,");
        sb.append("mime_type");
        sb.append(" text,");
        sb.append("file_name");
        sb.append(" text,");
        sb.append("file_path");
        sb.append(" text,");
        sb.append("file_size");
        sb.append(" integer,");
        sb.append("start_time");
        sb.append(" integer,");
        sb.append("finish_time");
        sb.append(" integer,");
        sb.append("status");
        sb.append(" integer,");
        sb.append("need_restart");
        sb.append(" integer,");
        sb.append("package_name");
        sb.append(" text,");
        sb.append("extra");
        sb.append(" text,");
        sb.append("extra_2");
        sb.append(" text,");
        sb.append("extra_3");
        sb.append(" text,");
        sb.append("extra_4");
        sb.append(" text,");
        sb.append("extra_5");
        sb.append(" text,");
        sb.append("app_md5");
        sb.append(" text,");
        sb.append("key");
        sb.append(" text,");
        sb.append("tag");
        sb.append(" text)");
        db.execSQL(sb.toString());
    }

    @Override
    public final void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        // API 16 and above enable write-ahead logging through the helper, API 11 to 15 switch the
        // database object directly, and older versions keep the default journal.
        if (Build.VERSION.SDK_INT >= 16) {
            setWriteAheadLoggingEnabled(true);
        } else if (Build.VERSION.SDK_INT >= 11) {
            db.enableWriteAheadLogging();
        }
    }

    @Override
    public final void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // 数据库降级时回调
        db.execSQL("DROP TABLE IF EXISTS downloadTask;");
        // Dropping the table first lets onCreate's IF NOT EXISTS build a fresh one, so every
        // stored task is lost on a downgrade.
        onCreate(db);
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Cases fall through on purpose: a version-1 file gets the case-1 columns and then
        // app_md5, while a version-2 file only gets app_md5.
        switch (oldVersion) {
            case 1:
                db.execSQL("ALTER TABLE downloadTask ADD extra_2 text;");
                db.execSQL("ALTER TABLE downloadTask ADD extra_3 text;");
                db.execSQL("ALTER TABLE downloadTask ADD extra_4 text;");
                db.execSQL("ALTER TABLE downloadTask ADD extra_5 text;");
                db.execSQL("ALTER TABLE downloadTask ADD key text;");
                // Fills key for existing rows, e.g. url u and file_path p give key up; a NULL in
                // either column leaves key NULL, which key=? lookups never match.
                db.execSQL("UPDATE downloadTask SET key=url||file_path;");
            case 2:
                db.execSQL("ALTER TABLE downloadTask ADD app_md5 text;");
            default:
                break;
        }
    }
}
