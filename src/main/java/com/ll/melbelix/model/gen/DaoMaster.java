/*
 * Holds the greenDAO database schema at version 6. It creates or drops the eleven entity tables
 * through each DAO's static helpers, and its open helpers call these when the database is first
 * created or its version changes. The constructor registers every DAO class, which builds the
 * per-DAO config map that each new DaoSession copies. A caller opens a database through an
 * OpenHelper subclass, wraps it in a DaoMaster and then asks it for sessions, which own the DAO
 * instances used for queries.
 */
package com.ll.melbelix.model.gen;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 6): knows all DAOs.
 */
public class DaoMaster extends org.greenrobot.greendao.AbstractDaoMaster {
    /**
     * Passed to the open helpers as the database version. Raising it makes Android call onUpgrade
     * for databases stored with a lower number, and with DevOpenHelper that wipes all stored data.
     */
    public static final int SCHEMA_VERSION = 6;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // Each DAO runs its own CREATE TABLE. With ifNotExists true an existing table is left as
        // it is; with false an existing table makes execSQL fail.
        ReadActivityBeanDao.createTable(db, ifNotExists);
        BookReviewBeanDao.createTable(db, ifNotExists);
        CollBookBeanDao.createTable(db, ifNotExists);
        BookHelpsBeanDao.createTable(db, ifNotExists);
        BookChapterBeanDao.createTable(db, ifNotExists);
        ReviewBookBeanDao.createTable(db, ifNotExists);
        BookIdMapBeanDao.createTable(db, ifNotExists);
        AuthorBeanDao.createTable(db, ifNotExists);
        BookHelpfulBeanDao.createTable(db, ifNotExists);
        BookCommentBeanDao.createTable(db, ifNotExists);
        BookRecordBeanDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent raises an SQL error, so callers
        // that cannot know the database state pass true.
        ReadActivityBeanDao.dropTable(db, ifExists);
        BookReviewBeanDao.dropTable(db, ifExists);
        CollBookBeanDao.dropTable(db, ifExists);
        BookHelpsBeanDao.dropTable(db, ifExists);
        BookChapterBeanDao.dropTable(db, ifExists);
        ReviewBookBeanDao.dropTable(db, ifExists);
        BookIdMapBeanDao.dropTable(db, ifExists);
        AuthorBeanDao.dropTable(db, ifExists);
        BookHelpfulBeanDao.dropTable(db, ifExists);
        BookCommentBeanDao.dropTable(db, ifExists);
        BookRecordBeanDao.dropTable(db, ifExists);
    }
    
    public static abstract class OpenHelper extends org.greenrobot.greendao.database.DatabaseOpenHelper {

        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(org.greenrobot.greendao.database.Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // This runs for a newly created database, where no table exists yet, so ifNotExists
            // can be false without a clash.
            createAllTables(db, false);
        }
    }
    
    /** Drops all tables on upgrade. */
    public static class DevOpenHelper extends OpenHelper {

        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(org.greenrobot.greendao.database.Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Every table is dropped and then recreated, so all rows are lost on any version
            // change. Passing true keeps the drop from failing when a table was never created.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(org.greenrobot.greendao.database.Database db) {
        super(db, SCHEMA_VERSION);
        // Registering builds a DaoConfig for each DAO class in daoConfigMap, which DaoSession
        // looks up by class.
        registerDaoClass((Class) ReadActivityBeanDao.class);
        registerDaoClass(BookReviewBeanDao.class);
        registerDaoClass(CollBookBeanDao.class);
        registerDaoClass(BookHelpsBeanDao.class);
        registerDaoClass(BookChapterBeanDao.class);
        registerDaoClass(ReviewBookBeanDao.class);
        registerDaoClass(BookIdMapBeanDao.class);
        registerDaoClass(AuthorBeanDao.class);
        registerDaoClass(BookHelpfulBeanDao.class);
        registerDaoClass(BookCommentBeanDao.class);
        registerDaoClass(BookRecordBeanDao.class);
    }
    
    public DaoSession newSession() {
        // The Session scope caches loaded entities by key, so loading the same key twice returns
        // the same object until the scope is cleared.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public static DaoSession newDevSession(Context context, String name) {
        // Each call builds a new helper, master and session over the named database, using the
        // drop-all upgrade policy above.
        org.greenrobot.greendao.database.Database db = new DevOpenHelper(context, name).getWritableDb();
        return (new DaoMaster(db)).newSession();
    }

}
