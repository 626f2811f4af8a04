package com.ll.melbelix.model.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ll.melbelix.model.bean.ReadRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO mapping ReadRecord (the shelf book) to COLL_BOOK_BEAN, keyed by the book id in _ID. Its chapter list is stored by BookChapterBeanDao.
 */
public class CollBookBeanDao extends AbstractDao<ReadRecord, String> {

    public static final String TABLENAME = "COLL_BOOK_BEAN";

    public static class Properties {
        public static final Property Id = new Property(0, String.class, "id", true, "_ID");
        public static final Property BookId = new Property(1, String.class, "bookId", false, "BOOK_ID");
        public static final Property Title = new Property(2, String.class, "title", false, "TITLE");
        public static final Property Author = new Property(3, String.class, "author", false, "AUTHOR");
        public static final Property ShortIntro = new Property(4, String.class, "shortIntro", false, "SHORT_INTRO");
        public static final Property Cover = new Property(5, String.class, "cover", false, "COVER");
        public static final Property Source = new Property(6, String.class, "source", false, "SOURCE");
        public static final Property Updated = new Property(7, String.class, "updated", false, "UPDATED");
        public static final Property LastRead = new Property(8, String.class, "lastReadTime", false, "LAST_READ");
        public static final Property ChaptersCount = new Property(9, int.class, "chaptersCount", false, "CHAPTERS_COUNT");
        public static final Property LastChapter = new Property(10, String.class, "lastChapter", false, "LAST_CHAPTER");
        public static final Property IsUpdate = new Property(11, boolean.class, "update", false, "IS_UPDATE");
        public static final Property IsLocal = new Property(12, boolean.class, "local", false, "IS_LOCAL");
        public static final Property InShelf = new Property(13, boolean.class, "inShelf", false, "IN_SHELF");
        public static final Property Available = new Property(14, boolean.class, "available", false, "AVAILABLE");
        public static final Property Synced = new Property(15, boolean.class, "synced", false, "SYNCED");
    }

    public CollBookBeanDao(DaoConfig config) {
        super(config);
    }

    public CollBookBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"COLL_BOOK_BEAN\" (" +
                "\"_ID\" TEXT PRIMARY KEY NOT NULL," +
                "\"BOOK_ID\" TEXT," +
                "\"TITLE\" TEXT," +
                "\"AUTHOR\" TEXT," +
                "\"SHORT_INTRO\" TEXT," +
                "\"COVER\" TEXT," +
                "\"SOURCE\" TEXT," +
                "\"UPDATED\" TEXT," +
                "\"LAST_READ\" TEXT," +
                "\"CHAPTERS_COUNT\" INTEGER NOT NULL," +
                "\"LAST_CHAPTER\" TEXT," +
                "\"IS_UPDATE\" INTEGER NOT NULL," +
                "\"IS_LOCAL\" INTEGER NOT NULL," +
                "\"IN_SHELF\" INTEGER NOT NULL," +
                "\"AVAILABLE\" INTEGER NOT NULL," +
                "\"SYNCED\" INTEGER NOT NULL);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COLL_BOOK_BEAN\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ReadRecord entity) {
        stmt.clearBindings();
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
        String bookId = entity.getBookId();
        if (bookId != null) {
            stmt.bindString(2, bookId);
        }
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(4, author);
        }
        String shortIntro = entity.getShortIntro();
        if (shortIntro != null) {
            stmt.bindString(5, shortIntro);
        }
        String cover = entity.getCover();
        if (cover != null) {
            stmt.bindString(6, cover);
        }
        String source = entity.getSource();
        if (source != null) {
            stmt.bindString(7, source);
        }
        String updated = entity.getUpdated();
        if (updated != null) {
            stmt.bindString(8, updated);
        }
        String lastReadTime = entity.getLastReadTime();
        if (lastReadTime != null) {
            stmt.bindString(9, lastReadTime);
        }
        stmt.bindLong(10, entity.getChaptersCount());
        String lastChapter = entity.getLastChapter();
        if (lastChapter != null) {
            stmt.bindString(11, lastChapter);
        }
        stmt.bindLong(12, entity.isUpdate() ? 1L : 0L);
        stmt.bindLong(13, entity.isLocal() ? 1L : 0L);
        stmt.bindLong(14, entity.isInShelf() ? 1L : 0L);
        stmt.bindLong(15, entity.isAvailable() ? 1L : 0L);
        stmt.bindLong(16, entity.isSynced() ? 1L : 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ReadRecord entity) {
        stmt.clearBindings();
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
        String bookId = entity.getBookId();
        if (bookId != null) {
            stmt.bindString(2, bookId);
        }
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(4, author);
        }
        String shortIntro = entity.getShortIntro();
        if (shortIntro != null) {
            stmt.bindString(5, shortIntro);
        }
        String cover = entity.getCover();
        if (cover != null) {
            stmt.bindString(6, cover);
        }
        String source = entity.getSource();
        if (source != null) {
            stmt.bindString(7, source);
        }
        String updated = entity.getUpdated();
        if (updated != null) {
            stmt.bindString(8, updated);
        }
        String lastReadTime = entity.getLastReadTime();
        if (lastReadTime != null) {
            stmt.bindString(9, lastReadTime);
        }
        stmt.bindLong(10, entity.getChaptersCount());
        String lastChapter = entity.getLastChapter();
        if (lastChapter != null) {
            stmt.bindString(11, lastChapter);
        }
        stmt.bindLong(12, entity.isUpdate() ? 1L : 0L);
        stmt.bindLong(13, entity.isLocal() ? 1L : 0L);
        stmt.bindLong(14, entity.isInShelf() ? 1L : 0L);
        stmt.bindLong(15, entity.isAvailable() ? 1L : 0L);
        stmt.bindLong(16, entity.isSynced() ? 1L : 0L);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public ReadRecord readEntity(Cursor cursor, int offset) {
        return new ReadRecord(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6),
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7),
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8),
                cursor.getInt(offset + 9),
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10),
                cursor.getShort(offset + 11) != 0,
                cursor.getShort(offset + 12) != 0,
                cursor.getShort(offset + 13) != 0,
                cursor.getShort(offset + 14) != 0,
                cursor.getShort(offset + 15) != 0);
    }

    @Override
    public void readEntity(Cursor cursor, ReadRecord entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setBookId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAuthor(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setShortIntro(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCover(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSource(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUpdated(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setLastReadTime(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setChaptersCount(cursor.getInt(offset + 9));
        entity.setLastChapter(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setUpdate(cursor.getShort(offset + 11) != 0);
        entity.setLocal(cursor.getShort(offset + 12) != 0);
        entity.setInShelf(cursor.getShort(offset + 13) != 0);
        entity.setAvailable(cursor.getShort(offset + 14) != 0);
        entity.setSynced(cursor.getShort(offset + 15) != 0);
    }

    @Override
    protected final String updateKeyAfterInsert(ReadRecord entity, long rowId) {
        return entity.getId();
    }

    @Override
    public String getKey(ReadRecord entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(ReadRecord entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
