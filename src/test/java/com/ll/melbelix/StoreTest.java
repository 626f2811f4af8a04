package com.ll.melbelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ll.melbelix.model.bean.Book;
import com.ll.melbelix.model.bean.Chapter;
import com.ll.melbelix.model.bean.ReadRecord;
import com.ll.melbelix.model.gen.DaoMaster;
import com.ll.melbelix.model.store.BookShelfStore;
import com.ll.melbelix.model.store.DbOpenHelper;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The local database: shelf, reading records and the schema upgrade. */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {

    @Test
    public void shelfAddAndRemove() throws Exception {
        BookShelfStore store = BookShelfStore.getInstance();
        ReadRecord book = new ReadRecord();
        book.setId("s1");
        book.setBookId("s1");
        book.setTitle("星河剑主");
        book.setInShelf(true);
        book.setChapters(Collections.singletonList(new Chapter("l1", "第一章", "1", "c-s1-1", "s1", 0, 0)));
        store.saveCollBookAsync(book);
        for (int i = 0; i < 50 && store.findCollBook("s1") == null; i++) {
            Thread.sleep(100);
        }
        assertEquals("星河剑主", store.findCollBook("s1").getTitle());
        assertEquals("第一章", store.loadChapterListAsync("s1").blockingGet().get(0).getTitle());

        store.removeCollBookAsync(book).blockingGet();
        assertNull(store.findCollBook("s1"));
        assertEquals(0, store.loadChapterListAsync("s1").blockingGet().size());
    }

    @Test
    public void readingRecordsAreKeptPerBook() {
        BookShelfStore store = BookShelfStore.getInstance();
        Book record = new Book();
        record.setBookId("r1");
        record.setChapter(2);
        record.setPagePos(5);
        record.setStatus(1);
        store.saveBookRecord(record);
        record.setChapter(3);
        store.saveBookRecord(record);

        assertEquals(3, store.findBookRecord("r1").getChapter());
        assertEquals("r1", store.getRecentBookRecords().get(0).getBookId());
    }

    @Test
    public void upgradeKeepsTheRowsOfOlderSchemas() {
        Context context = RuntimeEnvironment.getApplication();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("old.db"), null);
        old.execSQL("CREATE TABLE BOOK_RECORD_BEAN (BOOK_ID TEXT PRIMARY KEY NOT NULL, CHAPTER INTEGER NOT NULL)");
        old.execSQL("INSERT INTO BOOK_RECORD_BEAN (BOOK_ID, CHAPTER) VALUES (?, ?)", new Object[]{"u1", 7});
        old.setVersion(2);
        old.close();

        SQLiteDatabase db = new DbOpenHelper(context, "old.db", null).getWritableDatabase();
        assertEquals(DaoMaster.SCHEMA_VERSION, db.getVersion());
        Cursor c = db.rawQuery("SELECT CHAPTER, STATUS FROM BOOK_RECORD_BEAN WHERE BOOK_ID = ?", new String[]{"u1"});
        c.moveToFirst();
        assertEquals(7, c.getInt(0));
        assertEquals(0, c.getInt(1));
        c.close();
        // the tables later schemas added exist
        db.rawQuery("SELECT * FROM COLL_BOOK_BEAN", null).close();
        db.close();
    }
}
