/*
 * Opens the database through greenDAO's generated DevOpenHelper, but replaces its upgrade with
 * staged migrations chosen by the stored schema version.
 */
package com.ll.melbelix.model.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ll.melbelix.model.gen.BookChapterBeanDao;
import com.ll.melbelix.model.gen.BookRecordBeanDao;
import com.ll.melbelix.model.gen.CollBookBeanDao;
import com.ll.melbelix.model.gen.DaoMaster;
import com.ll.melbelix.model.gen.ReadActivityBeanDao;
import com.ll.melbelix.model.store.migration.LegacyDbUpgrader;
import com.ll.melbelix.model.store.migration.MigrationHelper;

public class DbOpenHelper extends DaoMaster.DevOpenHelper {
    public DbOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }


    /**
     * super is not called, so DevOpenHelper's drop-and-recreate does not run. For example,
     * oldVersion 3 runs the stages at 3, 4 and 5, while oldVersion 5 runs only the last; a value
     * outside 1 to 5 matches no case and changes nothing.
     */
    @Override
    public void onUpgrade(org.greenrobot.greendao.database.Database db, int oldVersion, int newVersion) {
        // switch 的 case 没有 break，会从 oldVersion 对应的 case 开始依次向下执行
        switch (oldVersion) {
            case 1:
            case 2:
                LegacyDbUpgrader.getInstance().upgrade(db);
            case 3:
                MigrationHelper.getInstance().migrate(db, BookRecordBeanDao.class );
                MigrationHelper.getInstance().migrate( db, ReadActivityBeanDao.class );
            case 4:
                // A database upgraded from version 3 or lower migrates the record table a second
                // time here.
                MigrationHelper.getInstance().migrate(db, BookRecordBeanDao.class );
            case 5:
                MigrationHelper.getInstance().migrate(db, BookChapterBeanDao.class, CollBookBeanDao.class );

                break;
        }
    }
}
