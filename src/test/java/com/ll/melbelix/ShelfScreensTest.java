package com.ll.melbelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ak.base.app.TestContext;
import com.ll.freereader2.R;
import com.ll.melbelix.bookshelf.activity.BookShelfEditActivity;
import com.ll.melbelix.model.bean.Book;
import com.ll.melbelix.model.bean.ReadRecord;
import com.ll.melbelix.model.store.BookShelfStore;
import com.ll.melbelix.model.store.DatabaseManager;
import com.ll.melbelix.stub.BookServer;
import com.ll.melbelix.ui.activity.LocalBookActivity;
import com.ll.melbelix.ui.activity.ReadActivity;
import com.ll.melbelix.ui.activity.ReadHistory;
import com.ll.melbelix.widget.page.PageHelper;
import com.ll.melbelix.widget.page.PageView;
import com.ll.melbelix.widget.refresh.ScrollRefreshRecyclerView;
import com.melbelix.utils.DeviceUtils;
import com.melbelix.utils.Preferences;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The shelf's own screens as the app opens them: edit, read history, local import. */
@RunWith(RobolectricTestRunner.class)
public class ShelfScreensTest {

    @Before
    public void fresh() {
        TestContext.reset();
        TestContext.clear(BookShelfStore.class, "instance");
        TestContext.clear(DatabaseManager.class, "instance");
        TestContext.clear(Preferences.class, "instance");
    }

    static ReadRecord shelve(String id, String title) {
        ReadRecord book = new ReadRecord();
        book.setId(id);
        book.setBookId(id);
        book.setTitle(title);
        book.setInShelf(true);
        book.setLastChapter("第一章");
        book.initRecord();
        BookShelfStore.getInstance().saveCollBookOnly(book);
        return book;
    }

    static RecyclerView shelf(MainActivity main) {
        return ((ScrollRefreshRecyclerView) main.findViewById(R.id.book_shelf_rv_content)).getReyclerView();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void editDeletesTheSelectionAfterConfirmOnTheDeviceAndTheServer() throws Exception {
        BookServer server = BookServers.get();
        String m2 = DeviceUtils.getImei2(App.getAppContext());
        server.user(m2).shelf.add("b1");
        server.user(m2).shelf.add("b2");
        shelve("b1", "星河剑主");
        shelve("b2", "万古神帝");
        Preferences.getInstance().putBoolean("coll_book_transaction_success", true);
        RecyclerView shelf = shelf(Robolectric.buildActivity(MainActivity.class).setup().get());
        BookDetailTest.await(() -> shelf.getAdapter().getItemCount() == 4);

        BookShelfEditActivity edit = Robolectric.buildActivity(BookShelfEditActivity.class).setup().get();
        RecyclerView list = (RecyclerView) edit.findViewById(R.id.book_shelf_edit_rv);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.getChildAt(0).performClick();
        TextView tip = (TextView) edit.findViewById(R.id.book_shelf_edit_top_tip_tv);
        assertEquals("已选择1本书籍", tip.getText().toString());
        edit.findViewById(R.id.book_shelf_edit_select_all_tv).performClick();
        assertEquals("已选择2本书籍", tip.getText().toString());

        edit.findViewById(R.id.book_shelf_edit_delete_tv).performClick();
        idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.book_shelf_confirm_tv).performClick();
        idle();

        assertNull(BookShelfStore.getInstance().findCollBook("b1"));
        assertEquals(0, BookShelfStore.getInstance().getShelfBooks().size());
        assertEquals(0, shelf.getAdapter().getItemCount());
        assertTrue(edit.isFinishing());
        for (int i = 0; i < 50 && !server.user(m2).shelf.isEmpty(); i++) {
            Thread.sleep(100);
        }
        assertTrue(server.user(m2).shelf.isEmpty());
    }

    @Test
    public void cancelledDeleteKeepsTheBooks() {
        shelve("b1", "星河剑主");
        BookShelfEditActivity edit = Robolectric.buildActivity(BookShelfEditActivity.class).setup().get();
        edit.findViewById(R.id.book_shelf_edit_select_all_tv).performClick();
        edit.findViewById(R.id.book_shelf_edit_delete_tv).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.book_shelf_cancel_tv).performClick();
        idle();
        assertEquals(1, BookShelfStore.getInstance().getShelfBooks().size());
        assertFalse(edit.isFinishing());
    }

    static Book record(String id, String chapter) {
        Book record = new Book();
        record.setBookId(id);
        record.setChapterTitle(chapter);
        record.setStatus(1);
        record.setUpdateTime(System.currentTimeMillis());
        BookShelfStore.getInstance().saveBookRecord(record);
        return record;
    }

    @Test
    public void readHistoryListsRecentBooksAndDeletesOneOrAll() throws Exception {
        BookServers.get();
        shelve("b2", "万古神帝");
        record("b2", "第一章");
        // b1 is read in the reader as the shelf opens it
        Intent read = new Intent(App.getAppContext(), ReadActivity.class)
                .putExtra(ReadActivity.EXTRA_COLL_BOOK, shelve("b1", "星河剑主")).putExtra(ReadActivity.EXTRA_IS_COLLECTED, true);
        ActivityController<ReadActivity> reader = Robolectric.buildActivity(ReadActivity.class, read).setup();
        TextView progress = (TextView) reader.get().findViewById(R.id.read_progress);
        BookDetailTest.await(() -> progress.length() > 0);
        reader.pause().stop().destroy();
        // on the history, not read to the end
        assertEquals(0, BookShelfStore.getInstance().findBookRecord("b1").getReadStatus());

        ReadHistory history = Robolectric.buildActivity(ReadHistory.class).setup().get();
        RecyclerView list = (RecyclerView) history.findViewById(R.id.read_history_rv);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals(2, list.getChildCount());
        assertEquals("星河剑主", ((TextView) list.getChildAt(0).findViewById(R.id.read_history_title_tv)).getText().toString());
        assertEquals("第一章 山村少年", ((TextView) list.getChildAt(0).findViewById(R.id.read_history_chapter_tv)).getText().toString());

        list.getChildAt(0).findViewById(R.id.read_history_delete_tv).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.read_history_delete_confirm_tv).performClick();
        idle();
        assertEquals(1, BookShelfStore.getInstance().getRecentBookRecords().size());

        history.findViewById(R.id.read_history_clear_tv).performClick();
        idle();
        TextView ask = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.read_history_delete_content_tv);
        assertEquals("是否清空全部阅读记录？", ask.getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.read_history_delete_confirm_tv).performClick();
        idle();
        assertEquals(0, BookShelfStore.getInstance().getRecentBookRecords().size());
        assertEquals(android.view.View.VISIBLE, history.findViewById(R.id.read_history_empty_tv).getVisibility());
    }

    @Test
    public void localTxtFilesAreListedAddedToTheShelfAndRead() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "Books");
        dir.mkdirs();
        File txt = new File(dir, "山海经.txt");
        File upper = new File(dir, "晨光.TXT");
        for (File f : new File[] {txt, upper}) {
            try (FileWriter w = new FileWriter(f)) {
                for (int i = 0; i < 60; i++) {
                    w.write("南山经之首曰鹊山。其首曰招摇之山，临于西海之上。\n");
                }
            }
        }
        new File(dir, "cover.jpg").createNewFile();

        BookServers.get();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_local_book).performClick();
        LocalBookActivity host = Robolectric.buildActivity(LocalBookActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        for (int i = 0; i < 50; i++) {
            idle();
            RecyclerView rv = (RecyclerView) host.findViewById(R.id.local_book_rv_content);
            if (rv.getAdapter().getItemCount() > 0) {
                break;
            }
            Thread.sleep(50);
        }
        RecyclerView list = (RecyclerView) host.findViewById(R.id.local_book_rv_content);
        assertEquals(2, list.getAdapter().getItemCount());
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.getChildAt(0).performClick();
        list.getChildAt(1).performClick();
        TextView add = (TextView) host.findViewById(R.id.local_book_add_tv);
        assertEquals("加入书架(2)", add.getText().toString());
        add.performClick();

        ReadRecord book = BookShelfStore.getInstance().findCollBook(txt.getAbsolutePath());
        assertEquals("山海经", book.getTitle());
        assertTrue(book.isLocal());
        assertEquals("晨光", BookShelfStore.getInstance().findCollBook(upper.getAbsolutePath()).getTitle());
        // back on the shelf: both books and the two footers
        BookDetailTest.await(() -> shelf(main).getAdapter().getItemCount() == 4);
        assertEquals(4, shelf(main).getAdapter().getItemCount());

        // a tap opens the book in the reader, whose pages hold the file's text and turn
        RecyclerView books = shelf(main);
        books.measure(0, 0);
        books.layout(0, 0, 480, 800);
        for (int i = 0; i < 2; i++) {
            if ("山海经".contentEquals(((TextView) books.getChildAt(i).findViewById(R.id.coll_book_tv_name)).getText())) {
                books.getChildAt(i).performClick();
            }
        }
        ReadActivity reader = Robolectric.buildActivity(ReadActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        PageHelper.getInstance().setAdDisabled(true);
        TextView progress = (TextView) reader.findViewById(R.id.read_progress);
        BookDetailTest.await(() -> progress.length() > 0);
        assertTrue(progress.getText().toString().matches("山海经 1/[2-9]"));
        ((PageView) reader.findViewById(R.id.read_page_view)).turnToNextPage();
        BookDetailTest.await(() -> progress.getText().toString().startsWith("山海经 2/"));
        assertTrue(progress.getText().toString().startsWith("山海经 2/"));
    }
}
