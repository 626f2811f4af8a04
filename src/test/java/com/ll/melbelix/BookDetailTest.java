package com.ll.melbelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ak.base.app.TestContext;
import com.ll.freereader2.R;
import com.ll.melbelix.bookdetail.activity.BookDetailActivity;
import com.ll.melbelix.model.bean.ReadRecord;
import com.ll.melbelix.model.store.BookIdStore;
import com.ll.melbelix.model.store.BookShelfStore;
import com.ll.melbelix.model.store.DatabaseManager;
import com.ll.melbelix.stub.BookServer;
import com.melbelix.utils.DeviceUtils;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The book detail screen against the book-API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BookDetailTest {
    private BookServer server;

    @Before
    public void setUp() throws Exception {
        server = BookServers.get();
        TestContext.clear(DatabaseManager.class, "instance");
        TestContext.clear(BookShelfStore.class, "instance");
        TestContext.clear(BookIdStore.class, "instance");
    }

    /** Runs the main looper until the condition holds (network answers arrive from io threads). */
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static BookDetailActivity open(String key, String id) throws InterruptedException {
        Intent intent = new Intent().putExtra(key, id);
        BookDetailActivity activity = Robolectric.buildActivity(BookDetailActivity.class, intent).setup().get();
        TextView title = (TextView) activity.findViewById(R.id.book_detail_title_tv);
        await(() -> title.getText().length() > 0);
        return activity;
    }

    @Test
    public void showsTheBookAddsItToTheShelfAndOpensTheReader() throws Exception {
        BookDetailActivity activity = open("extra_key_book_id", "b1");
        assertEquals("星河剑主", ((TextView) activity.findViewById(R.id.book_detail_title_tv)).getText().toString());
        assertEquals("82万字", ((TextView) activity.findViewById(R.id.book_detail_word_count_tv)).getText().toString());
        assertEquals(2, ((ViewGroup) activity.findViewById(R.id.book_detail_tags_fl)).getChildCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.viewpager).getVisibility());
        RecyclerView recommend = (RecyclerView) activity.findViewById(R.id.book_detail_recommend_rv);
        assertTrue(recommend.getAdapter().getItemCount() > 0);

        Button add = (Button) activity.findViewById(R.id.book_detail_add_book_shelf_btn);
        add.performClick();
        await(() -> "已加入书架".contentEquals(add.getText()));
        assertFalse(add.isEnabled());
        await(() -> BookShelfStore.getInstance().findCollBook("b1") != null);
        assertEquals(3, BookShelfStore.getInstance().findCollBook("b1").getBookChapters().size());
        await(() -> server.user(DeviceUtils.getImei2(activity)).shelf.contains("b1"));
        assertTrue(server.user(DeviceUtils.getImei2(activity)).shelf.contains("b1"));

        activity.findViewById(R.id.book_detail_read_btn).performClick();
        Intent read = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.ll.melbelix.ui.activity.ReadActivity", read.getComponent().getClassName());
        assertTrue(read.getBooleanExtra("extra_is_collected", false));
        assertEquals("b1", ((ReadRecord) read.getSerializableExtra("extra_coll_book")).getBookId());
    }

    @Test
    public void catalogueTapSavesTheChapterAndTheOrderToggles() throws Exception {
        BookDetailActivity activity = open("extra_key_book_id", "b1");
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("共3章", ((TextView) activity.findViewById(R.id.book_detail_catalogue_chapter_count_tv)).getText().toString());
        TextView sort = (TextView) activity.findViewById(R.id.book_detail_catalogue_sort_tv);
        sort.performClick();
        assertEquals("倒序", sort.getText().toString());
        sort.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView chapters = (RecyclerView) activity.findViewById(R.id.book_detail_catalogue_rv);
        chapters.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(1, BookShelfStore.getInstance().findBookRecord("b1").getChapter());
        assertEquals("com.ll.melbelix.ui.activity.ReadActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anOuterIdIsResolvedOnceAndAnUnknownOneFails() throws Exception {
        BookDetailActivity activity = open("extra_book_id", "g1");
        assertEquals("g1", BookIdStore.getInstance().findBookId("g1"));
        assertTrue(((TextView) activity.findViewById(R.id.book_detail_author_tv)).getText().length() > 0);

        Robolectric.buildActivity(BookDetailActivity.class, new Intent().putExtra("extra_book_id", "nope")).setup();
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("网络错误，请检查网络！", ShadowToast.getTextOfLatestToast());
    }
}
