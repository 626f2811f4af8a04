package com.ll.melbelix.model.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ll.melbelix.model.bean.Book;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO mapping Book (the reading position) to BOOK_RECORD_BEAN, keyed by the book id.
 */
public class BookRecordBeanDao extends AbstractDao<Book, String> {

    public static final String TABLENAME = "BOOK_RECORD_BEAN";

    public static class Properties {
        public static final Property BookId = new Property(0, String.class, "bookId", true, "BOOK_ID");
        public static final Property Chapter = new Property(1, int.class, "chapter", false, "CHAPTER");
        public static final Property PagePos = new Property(2, int.class, "pagePos", false, "PAGE_POS");
        public static final Property CharPos = new Property(3, int.class, "charPos", false, "CHAR_POS");
        public static final Property Anchor = new Property(4, int.class, "anchor", false, "ANCHOR");
        public static final Property ChapterTitle = new Property(5, String.class, "chapterTitle", false, "CHAPTER_TITLE");
        public static final Property Status = new Property(6, int.class, "status", false, "STATUS");
        public static final Property Finished = new Property(7, int.class, "finished", false, "FINISHED");
        public static final Property Saved = new Property(8, int.class, "saved", false, "SAVED");
        public static final Property LastRead = new Property(9, long.class, "updateTime", false, "LAST_READ");
    }

    public BookRecordBeanDao(DaoConfig config) {
        super(config);
    }

    public BookRecordBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"BOOK_RECORD_BEAN\" (" +
                "\"BOOK_ID\" TEXT PRIMARY KEY NOT NULL," +
                "\"CHAPTER\" INTEGER NOT NULL," +
                "\"PAGE_POS\" INTEGER NOT NULL," +
                "\"CHAR_POS\" INTEGER NOT NULL," +
                "\"ANCHOR\" INTEGER NOT NULL," +
                "\"CHAPTER_TITLE\" TEXT," +
                "\"STATUS\" INTEGER NOT NULL," +
                "\"FINISHED\" INTEGER NOT NULL," +
                "\"SAVED\" INTEGER NOT NULL," +
                "\"LAST_READ\" INTEGER NOT NULL);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BOOK_RECORD_BEAN\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Book entity) {
        stmt.clearBindings();
        String bookId = entity.getBookId();
        if (bookId != null) {
            stmt.bindString(1, bookId);
        }
        stmt.bindLong(2, entity.getChapter());
        stmt.bindLong(3, entity.getPagePos());
        stmt.bindLong(4, entity.getCharPos());
        stmt.bindLong(5, entity.getAnchor());
        String chapterTitle = entity.getChapterTitle();
        if (chapterTitle != null) {
            stmt.bindString(6, chapterTitle);
        }
        stmt.bindLong(7, entity.getStatus());
        stmt.bindLong(8, entity.getFinished());
        stmt.bindLong(9, entity.getSaved());
        stmt.bindLong(10, entity.getUpdateTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Book entity) {
        stmt.clearBindings();
        String bookId = entity.getBookId();
        if (bookId != null) {
            stmt.bindString(1, bookId);
        }
        stmt.bindLong(2, entity.getChapter());
        stmt.bindLong(3, entity.getPagePos());
        stmt.bindLong(4, entity.getCharPos());
        stmt.bindLong(5, entity.getAnchor());
        String chapterTitle = entity.getChapterTitle();
        if (chapterTitle != null) {
            stmt.bindString(6, chapterTitle);
        }
        stmt.bindLong(7, entity.getStatus());
        stmt.bindLong(8, entity.getFinished());
        stmt.bindLong(9, entity.getSaved());
        stmt.bindLong(10, entity.getUpdateTime());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public Book readEntity(Cursor cursor, int offset) {
        return new Book(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0),
                cursor.getInt(offset + 1),
                cursor.getInt(offset + 2),
                cursor.getInt(offset + 3),
                cursor.getInt(offset + 4),
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
                cursor.getInt(offset + 6),
                cursor.getInt(offset + 7),
                cursor.getInt(offset + 8),
                cursor.getLong(offset + 9));
    }

    @Override
    public void readEntity(Cursor cursor, Book entity, int offset) {
        entity.setBookId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setChapter(cursor.getInt(offset + 1));
        entity.setPagePos(cursor.getInt(offset + 2));
        entity.setCharPos(cursor.getInt(offset + 3));
        entity.setAnchor(cursor.getInt(offset + 4));
        entity.setChapterTitle(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setStatus(cursor.getInt(offset + 6));
        entity.setFinished(cursor.getInt(offset + 7));
        entity.setSaved(cursor.getInt(offset + 8));
        entity.setUpdateTime(cursor.getLong(offset + 9));
    }

    @Override
    protected final String updateKeyAfterInsert(Book entity, long rowId) {
        return entity.getBookId();
    }

    @Override
    public String getKey(Book entity) {
        return entity != null ? entity.getBookId() : null;
    }

    @Override
    public boolean hasKey(Book entity) {
        return entity.getBookId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
