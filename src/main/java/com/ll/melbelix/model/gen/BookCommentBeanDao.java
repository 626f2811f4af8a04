package com.ll.melbelix.model.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ll.melbelix.model.bean.BookCommentBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO of the unused community table BOOK_COMMENT_BEAN: its key column only.
 */
public class BookCommentBeanDao extends AbstractDao<BookCommentBean, String> {

    public static final String TABLENAME = "BOOK_COMMENT_BEAN";

    public static class Properties {
        public static final Property Id = new Property(0, String.class, "id", true, "_ID");
    }

    public BookCommentBeanDao(DaoConfig config) {
        super(config);
    }

    public BookCommentBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"BOOK_COMMENT_BEAN\" (" +
                "\"_ID\" TEXT PRIMARY KEY NOT NULL);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BOOK_COMMENT_BEAN\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BookCommentBean entity) {
        stmt.clearBindings();
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BookCommentBean entity) {
        stmt.clearBindings();
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public BookCommentBean readEntity(Cursor cursor, int offset) {
        return new BookCommentBean(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
    }

    @Override
    public void readEntity(Cursor cursor, BookCommentBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
    }

    @Override
    protected final String updateKeyAfterInsert(BookCommentBean entity, long rowId) {
        return entity.getId();
    }

    @Override
    public String getKey(BookCommentBean entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(BookCommentBean entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
