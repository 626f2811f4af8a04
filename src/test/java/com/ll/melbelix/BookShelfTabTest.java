package com.ll.melbelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.ak.base.app.TestContext;
import com.ll.freereader2.R;
import com.ll.melbelix.bookdetail.activity.BookDetailActivity;
import com.ll.melbelix.bookshelf.activity.BookShelfEditActivity;
import com.ll.melbelix.model.bean.ReadRecord;
import com.ll.melbelix.model.store.BookShelfStore;
import com.ll.melbelix.model.store.DatabaseManager;
import com.ll.melbelix.ui.activity.LocalBookActivity;
import com.ll.melbelix.ui.activity.ReadActivity;
import com.ll.melbelix.widget.page.PageHelper;
import com.ll.melbelix.widget.page.PageView;
import com.melbelix.utils.Preferences;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The bookshelf tab as the main screen opens it, against the book-API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BookShelfTabTest {

    @Before
    public void fresh() throws Exception {
        TestContext.reset();
        TestContext.clear(BookShelfStore.class, "instance");
        TestContext.clear(DatabaseManager.class, "instance");
        TestContext.clear(Preferences.class, "instance");
        BookServers.get();
    }

    @Test
    public void shelfBooksAndServerCardsShowAndTapsOpenTheReaderOrTheEditor() throws Exception {
        ShelfScreensTest.shelve("b1", "旧书名");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView grid = null;
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            grid = ((com.ll.melbelix.widget.refresh.ScrollRefreshRecyclerView)
                    main.findViewById(R.id.book_shelf_rv_content)).getReyclerView();
            TextView time = (TextView) main.findViewById(R.id.tv_read_time_tips);
            if (grid.getAdapter().getItemCount() == 3 && time.length() > 0) {
                break;
            }
            Thread.sleep(50);
        }
        // the book, then the two footers (add book, read history)
        assertEquals(3, grid.getAdapter().getItemCount());
        assertEquals("今日阅读0分钟", ((TextView) main.findViewById(R.id.tv_read_time_tips)).getText().toString());
        assertEquals("签到", ((TextView) main.findViewById(R.id.btn_sign_in)).getText().toString());
        ViewFlipper notices = (ViewFlipper) main.findViewById(R.id.book_shelf_viewflipper);
        assertEquals("新书上架：凤倾天下", ((TextView) notices.getChildAt(0).findViewById(R.id.tv_activity)).getText().toString());
        // the first load brought the book's details from the server
        for (int i = 0; i < 50 && BookShelfStore.getInstance().findCollBook("b1").getTitle().equals("旧书名"); i++) {
            Thread.sleep(100);
        }
        assertEquals("星河剑主", BookShelfStore.getInstance().findCollBook("b1").getTitle());

        grid.measure(0, 0);
        grid.layout(0, 0, 480, 800);
        grid.getChildAt(0).performClick();
        Intent read = shadowOf(main).getNextStartedActivity();
        assertEquals(ReadActivity.class.getName(), read.getComponent().getClassName());
        assertEquals("b1", ((ReadRecord) read.getSerializableExtra("extra_coll_book")).getBookId());
        // read to the second chapter and back: the cell shows the new progress at once
        ActivityController<ReadActivity> reader = Robolectric.buildActivity(ReadActivity.class, read).setup();
        PageHelper.getInstance().setAdDisabled(true);
        TextView progress = (TextView) reader.get().findViewById(R.id.read_progress);
        BookDetailTest.await(() -> progress.length() > 0);
        ((PageView) reader.get().findViewById(R.id.read_page_view)).turnToNextPage();
        BookDetailTest.await(() -> progress.getText().toString().startsWith("第二章"));
        reader.pause().stop().destroy();
        RecyclerView books = grid;
        BookDetailTest.await(() -> {
            books.measure(0, 0);
            books.layout(0, 0, 480, 800);
            return "已读 66%".contentEquals(((TextView) books.getChildAt(0).findViewById(R.id.coll_book_tv_progress)).getText());
        });
        assertEquals("已读 66%", ((TextView) grid.getChildAt(0).findViewById(R.id.coll_book_tv_progress)).getText().toString());

        grid.getChildAt(0).performLongClick();
        assertEquals(BookShelfEditActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(Preferences.getInstance().getBoolean("coll_book_transaction_success", false));

        // a book added from its detail page is on the shelf at once; the title bar opens local import
        BookDetailActivity detail = BookDetailTest.open("extra_key_book_id", "b2");
        detail.findViewById(R.id.book_detail_add_book_shelf_btn).performClick();
        RecyclerView shelf = grid;
        BookDetailTest.await(() -> shelf.getAdapter().getItemCount() == 4);
        assertEquals(4, shelf.getAdapter().getItemCount());
        main.findViewById(R.id.tv_local_book).performClick();
        assertEquals(LocalBookActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
