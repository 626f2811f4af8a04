/*
 * Opens the app's SQLite database once, through DbOpenHelper so an older file runs its upgrade
 * steps, and shares one greenDAO session over it. The stores in this package take their DAOs from
 * getDaoSession; newDaoSession gives a separate session, with its own identity cache, on the same
 * database.
 */
package com.ll.melbelix.model.store;

import android.database.sqlite.SQLiteDatabase;

import com.ll.melbelix.App;
import com.ll.melbelix.model.gen.DaoMaster;
import com.ll.melbelix.model.gen.DaoSession;

/**
 * 负责操作数据库的管理器
 */
public class DatabaseManager {

    private static final String DB_NAME = "IReader_DB";
    /**
     * volatile so double-checked locking never exposes a half-built manager.
     */
    private static volatile DatabaseManager instance;
    private DaoSession daoSession;
    private DaoMaster daoMaster;
    private SQLiteDatabase database;

    private DatabaseManager() {
        DbOpenHelper dbOpenHelper=new DbOpenHelper(App.getAppContext(),DB_NAME,null);
        database=dbOpenHelper.getWritableDatabase();
        daoMaster=new DaoMaster(database);
        daoSession=daoMaster.newSession();
    }

    public static DatabaseManager getInstance(){
        if(instance==null){
            synchronized (DatabaseManager.class){
                if(instance==null){
                    instance=new DatabaseManager();
                }
            }
        }
        return instance;
    }

    public DaoSession getDaoSession(){
        return daoSession;
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    public DaoSession newDaoSession(){
        return daoMaster.newSession();
    }

}
