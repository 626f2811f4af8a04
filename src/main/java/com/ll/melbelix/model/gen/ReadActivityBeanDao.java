/*
 * Maps ReadActivityBean objects to rows of the READ_ACTIVITY_BEAN table, where the entity's
 * timeMillis value is the primary key stored in the _id column. DaoMaster calls the static
 * createTable and dropTable helpers, and the greenDAO base class calls the bind and read methods
 * when it inserts, updates or loads rows. The property with ordinal n is bound at statement index
 * n + 1 and read at cursor position offset + n, so the schema, the binders and the readers must
 * change together.
 */
package com.ll.melbelix.model.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ll.melbelix.model.bean.ReadActivityBean;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "READ_ACTIVITY_BEAN".
 */
public class ReadActivityBeanDao extends org.greenrobot.greendao.AbstractDao {

    public static final String TABLENAME = "READ_ACTIVITY_BEAN";

    /**
     * Properties of entity ReadActivityBean.
     */
    public static class Properties {
        /**
         * The key property's field is timeMillis, mapped to _id. Its ordinal 0 is the first cursor
         * column read by readKey and readRowEntity.
         */
        public final static Property id = new Property(0, long.class, "timeMillis", true, "_id");
        public final static Property bookId = new Property(1, String.class, "bookId", false, "BOOK_ID");
        public final static Property chapter = new Property(2, int.class, "chapter", false, "CHAPTER");
        public final static Property page = new Property(3, int.class, "page", false, "PAGE");
        public final static Property paragraph = new Property(4, int.class, "paragraph", false, "PARAGRAPH");
        public final static Property words = new Property(5, int.class, "words", false, "WORDS");
        public final static Property uploaded = new Property(6, boolean.class, "uploaded", false, "UPLOADED");
    }


    public ReadActivityBeanDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }

    public ReadActivityBeanDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // An INTEGER PRIMARY KEY column is SQLite's rowid, so two rows cannot share a timeMillis,
        // and a plain insert with a duplicate value fails on the constraint.
        db.execSQL("CREATE TABLE " + constraint + "\"READ_ACTIVITY_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: timeMillis
                "\"BOOK_ID\" TEXT NOT NULL ," + // 1: bookId
                "\"CHAPTER\" INTEGER NOT NULL ," + // 2: chapter
                "\"PAGE\" INTEGER NOT NULL ," + // 3: page
                "\"PARAGRAPH\" INTEGER NOT NULL ," + // 4: paragraph
                "\"WORDS\" INTEGER NOT NULL ," + // 5: words
                "\"UPLOADED\" INTEGER NOT NULL );"); // 6: uploaded
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"READ_ACTIVITY_BEAN\"";
        db.execSQL(sql);
    }

    protected final void bindValues(SQLiteStatement stmt, ReadActivityBean entity) {
        // Clearing first leaves nothing from a previous entity on the reused statement before all
        // seven parameters are bound again.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getTimeMillis());
        // bookId must be non-null: the column is NOT NULL, and Android's bindString rejects a null
        // argument with an IllegalArgumentException.
        stmt.bindString(2, entity.getBookId());
        stmt.bindLong(3, entity.getChapter());
        stmt.bindLong(4, entity.getPage());
        stmt.bindLong(5, entity.getParagraph());
        stmt.bindLong(6, entity.getWords());
        // The boolean is stored as 1 or 0. It is read back with any non-zero value meaning true.
        stmt.bindLong(7, entity.getUploaded() ? 1L: 0L);
    }

    protected final void bindValues(DatabaseStatement stmt, ReadActivityBean entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getTimeMillis());
        stmt.bindString(2, entity.getBookId());
        stmt.bindLong(3, entity.getChapter());
        stmt.bindLong(4, entity.getPage());
        stmt.bindLong(5, entity.getParagraph());
        stmt.bindLong(6, entity.getWords());
        stmt.bindLong(7, entity.getUploaded() ? 1L: 0L);
    }

    public Long readKey(Cursor cursor, int offset) {
        // Offset is non-zero when this table's columns follow other columns in a joined cursor.
        return cursor.getLong(offset + 0);
    }    
    

    public Long getKey(ReadActivityBean entity) {
        if(entity != null) {
            return entity.getTimeMillis();
        } else {
            return null;
        }
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    public boolean hasKey(ReadActivityBean entity) {
        // The key is a primitive long, so there is no null state to test, and this method always
        // throws instead of answering.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }    

    public ReadActivityBean readRowEntity(Cursor cursor, int offset) {
        // Reads the columns in ordinal order into a new object; getString would give null for a
        // NULL cell, which the BOOK_ID column does not allow.
        ReadActivityBean entity = new ReadActivityBean( //
            cursor.getLong(offset + 0), // timeMillis
            cursor.getString(offset + 1), // bookId
            cursor.getInt(offset + 2), // chapter
            cursor.getInt(offset + 3), // page
            cursor.getInt(offset + 4), // paragraph
            cursor.getInt(offset + 5), // words
            cursor.getShort(offset + 6) != 0 // uploaded
        );
        return entity;
    }
     
    public void readEntityInto(Cursor cursor, ReadActivityBean entity, int offset) {
        // Overwrites every field of an existing object in place, for loads that refresh an entity
        // the caller already holds.
        entity.setTimeMillis(cursor.getLong(offset + 0));
        entity.setBookId(cursor.getString(offset + 1));
        entity.setChapter(cursor.getInt(offset + 2));
        entity.setPage(cursor.getInt(offset + 3));
        entity.setParagraph(cursor.getInt(offset + 4));
        entity.setWords(cursor.getInt(offset + 5));
        entity.setUploaded(cursor.getShort(offset + 6) != 0);
     }
    
    /**
     * Because _id is the rowid, the rowId returned equals the timeMillis that was bound. For
     * example, inserting timeMillis 42 returns rowId 42, and the entity keeps 42.
     */
    protected final Long updateKeyAfterInsert(ReadActivityBean entity, long rowId) {
        entity.setTimeMillis(rowId);
        return rowId;
    }
    
    // Untyped overrides of the base DAO, delegating to the typed methods above.
    @Override
    public Object getKey(Object obj){
        return getKey((ReadActivityBean)obj);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Object entity){
        bindValues(stmt,(ReadActivityBean) entity);
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, Object entity){
        bindValues(stmt,(ReadActivityBean)entity);
    }

    @Override
    public Object readEntity(Cursor cursor, int offset){
        return readRowEntity(cursor,offset);
    }

    @Override
    public void readEntity(Cursor cursor, Object entity, int offset){
        readEntityInto(cursor,(ReadActivityBean) entity,offset);
    }

    @Override
    public boolean hasKey(Object entity){
        return hasKey((ReadActivityBean)entity);
    }

    @Override
    protected Object updateKeyAfterInsert(Object entity,long rowId){
        return updateKeyAfterInsert((ReadActivityBean)entity,rowId);
    }
}
