/*
 * Maps Chapter objects to the BOOK_CHAPTER_BEAN SQLite table through greenDAO, keyed by the text
 * column ID. createTable defines seven columns in an order that the cursor offsets in readKey and
 * readEntity, the 1-based bind positions in bindValues and the ordinals in Properties all follow,
 * so a column change must be made in all of them together. Per-book chapter lists come from
 * queryByBookId, which reuses one compiled query over the BOOK_ID index.
 */
package com.ll.melbelix.model.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ll.melbelix.model.bean.Chapter;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

public class BookChapterBeanDao extends AbstractDao<Chapter, String> {

    public static final String TABLENAME = "BOOK_CHAPTER_BEAN";
    /**
     * Built on first use by queryByBookId and then shared; each thread works on its own copy taken
     * from forCurrentThread.
     */
    private Query<Chapter> bookIdQuery;

    public BookChapterBeanDao(DaoConfig config) {
        super(config);
    }

    public BookChapterBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * With ifNotExists true, the table and both indexes are created only if they are absent, so
     * repeating the call leaves existing ones untouched.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"BOOK_CHAPTER_BEAN\" (" +
                "\"LINK\" TEXT," + // 0: link
                "\"TITLE\" TEXT," + // 1: title
                "\"CHAPTER_ID\" TEXT," + // 2: chapterId
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 3: id
                "\"BOOK_ID\" TEXT," + // 4: bookId
                "\"START\" INTEGER NOT NULL ," + // 5: start
                "\"END\" INTEGER NOT NULL );"); // 6: end
        db.execSQL("CREATE INDEX " + constraint + "IDX_BOOK_CHAPTER_BEAN_CHAPTER_ID ON \"BOOK_CHAPTER_BEAN\"" +
                " (\"CHAPTER_ID\" ASC);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_BOOK_CHAPTER_BEAN_BOOK_ID ON \"BOOK_CHAPTER_BEAN\"" +
                " (\"BOOK_ID\" ASC);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BOOK_CHAPTER_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Offset 3 is the ID column, the primary key, read relative to where this entity's columns
        // start in the row.
        return cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
    }

    /**
     * The first call builds the query under this DAO's lock, and later calls take a thread-local
     * copy and set parameter 0 on it, so threads querying different books do not overwrite each
     * other's argument.
     */
    public List<Chapter> queryByBookId(String bookId) {
        synchronized (this) {
            if (bookIdQuery == null) {
                QueryBuilder<Chapter> queryBuilder = queryBuilder();
                queryBuilder.where(
                        Properties.bookId.eq(null)
                );
                bookIdQuery = queryBuilder.build();
            }
        }
        Query<Chapter> query = bookIdQuery.forCurrentThread();
        query.setParameter(0, bookId);
        return query.list();
    }

    @Override
    public void readEntity(Cursor cursor, Chapter entity, int offset) {
        entity.setLink(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setChapterId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBookId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // START and END are NOT NULL in the schema, so they are read with getLong and need no null
        // check.
        entity.setStart(cursor.getLong(offset + 5));
        entity.setEnd(cursor.getLong(offset + 6));
    }

    @Override
    protected final String updateKeyAfterInsert(Chapter entity, long rowId) {
        return entity.getId();
    }

    @Override
    public Chapter readEntity(Cursor cursor, int offset) {
        Chapter entity = new Chapter( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // link
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // chapterId
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // id
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // bookId
                cursor.getLong(offset + 5), // start
                cursor.getLong(offset + 6) // end
        );
        return entity;
    }

    @Override
    public String getKey(Chapter entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Chapter entity) {
        // Statements are reused from one entity to the next, and a null field is simply left
        // unbound, so clearing first makes that field NULL; without it, a Chapter with a null
        // title inserted after one titled "Intro" would be stored as "Intro".
        stmt.clearBindings();

        String link = entity.getLink();
        if (link != null) {
            // Bind positions are 1-based, so the property with ordinal n binds at n + 1: link (0)
            // binds at 1 and end (6) at 7.
            stmt.bindString(1, link);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }

        String chapterId = entity.getChapterId();
        if (chapterId != null) {
            stmt.bindString(3, chapterId);
        }

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(4, id);
        }

        String bookId = entity.getBookId();
        if (bookId != null) {
            stmt.bindString(5, bookId);
        }
        stmt.bindLong(6, entity.getStart());
        stmt.bindLong(7, entity.getEnd());
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public boolean hasKey(Chapter entity) {
        // An entity without an id counts as having no key, which matches getKey returning null.
        return entity.getId() != null;
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Chapter entity) {
        stmt.clearBindings();

        String link = entity.getLink();
        if (link != null) {
            stmt.bindString(1, link);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }

        String chapterId = entity.getChapterId();
        if (chapterId != null) {
            stmt.bindString(3, chapterId);
        }

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(4, id);
        }

        String bookId = entity.getBookId();
        if (bookId != null) {
            stmt.bindString(5, bookId);
        }
        stmt.bindLong(6, entity.getStart());
        stmt.bindLong(7, entity.getEnd());
    }

    /**
     * Properties of entity Chapter.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {

        /**
         * The first argument is the ordinal: the column's position in createTable and its cursor
         * offset in readEntity.
         */
        public static final Property link = new Property(0, String.class, "link", false, "LINK");

        public static final Property title = new Property(1, String.class, "title", false, "TITLE");

        public static final Property chapterId = new Property(2, String.class, "chapterId", false, "CHAPTER_ID");

        /**
         * This is the only property flagged as a primary key, matching ID TEXT PRIMARY KEY in
         * createTable.
         */
        public static final Property id = new Property(3, String.class, "id", true, "ID");

        public static final Property bookId = new Property(4, String.class, "bookId", false, "BOOK_ID");

        public static final Property start = new Property(5, long.class, "start", false, "START");

        public static final Property end = new Property(6, long.class, "end", false, "END");
    }

}
