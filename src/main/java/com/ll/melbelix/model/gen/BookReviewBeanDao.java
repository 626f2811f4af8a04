package com.ll.melbelix.model.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ll.melbelix.model.bean.BookReviewBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO of the unused community table BOOK_REVIEW_BEAN: its key column only.
 */
public class BookReviewBeanDao extends AbstractDao<BookReviewBean, String> {

    public static final String TABLENAME = "BOOK_REVIEW_BEAN";

    public static class Properties {
        public static final Property Id = new Property(0, String.class, "id", true, "_ID");
    }

    public BookReviewBeanDao(DaoConfig config) {
        super(config);
    }

    public BookReviewBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"BOOK_REVIEW_BEAN\" (" +
                "\"_ID\" TEXT PRIMARY KEY NOT NULL);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BOOK_REVIEW_BEAN\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BookReviewBean entity) {
        stmt.clearBindings();
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BookReviewBean entity) {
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
    public BookReviewBean readEntity(Cursor cursor, int offset) {
        return new BookReviewBean(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
    }

    @Override
    public void readEntity(Cursor cursor, BookReviewBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
    }

    @Override
    protected final String updateKeyAfterInsert(BookReviewBean entity, long rowId) {
        return entity.getId();
    }

    @Override
    public String getKey(BookReviewBean entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(BookReviewBean entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
