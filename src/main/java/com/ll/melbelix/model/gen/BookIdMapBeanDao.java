package com.ll.melbelix.model.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ll.melbelix.model.bean.BookIdMapBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO mapping BookIdMapBean to BOOK_ID_MAP_BEAN, keyed by the book name (or link).
 */
public class BookIdMapBeanDao extends AbstractDao<BookIdMapBean, String> {

    public static final String TABLENAME = "BOOK_ID_MAP_BEAN";

    public static class Properties {
        public static final Property BookName = new Property(0, String.class, "bookName", true, "BOOK_NAME");
        public static final Property BookId = new Property(1, String.class, "bookId", false, "BOOK_ID");
        public static final Property UpdateTime = new Property(2, long.class, "updateTime", false, "UPDATE_TIME");
    }

    public BookIdMapBeanDao(DaoConfig config) {
        super(config);
    }

    public BookIdMapBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"BOOK_ID_MAP_BEAN\" (" +
                "\"BOOK_NAME\" TEXT PRIMARY KEY NOT NULL," +
                "\"BOOK_ID\" TEXT," +
                "\"UPDATE_TIME\" INTEGER NOT NULL);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BOOK_ID_MAP_BEAN\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BookIdMapBean entity) {
        stmt.clearBindings();
        String bookName = entity.getBookName();
        if (bookName != null) {
            stmt.bindString(1, bookName);
        }
        String bookId = entity.getBookId();
        if (bookId != null) {
            stmt.bindString(2, bookId);
        }
        stmt.bindLong(3, entity.getUpdateTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BookIdMapBean entity) {
        stmt.clearBindings();
        String bookName = entity.getBookName();
        if (bookName != null) {
            stmt.bindString(1, bookName);
        }
        String bookId = entity.getBookId();
        if (bookId != null) {
            stmt.bindString(2, bookId);
        }
        stmt.bindLong(3, entity.getUpdateTime());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public BookIdMapBean readEntity(Cursor cursor, int offset) {
        return new BookIdMapBean(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.getLong(offset + 2));
    }

    @Override
    public void readEntity(Cursor cursor, BookIdMapBean entity, int offset) {
        entity.setBookName(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setBookId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUpdateTime(cursor.getLong(offset + 2));
    }

    @Override
    protected final String updateKeyAfterInsert(BookIdMapBean entity, long rowId) {
        return entity.getBookName();
    }

    @Override
    public String getKey(BookIdMapBean entity) {
        return entity != null ? entity.getBookName() : null;
    }

    @Override
    public boolean hasKey(BookIdMapBean entity) {
        return entity.getBookName() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
