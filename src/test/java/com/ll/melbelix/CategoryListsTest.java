package com.ll.melbelix;

import static com.ll.melbelix.BookStoreTest.await;
import static com.ll.melbelix.BookStoreTest.layout;
import static com.ll.melbelix.BookStoreTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.ll.freereader2.R;
import com.ll.melbelix.bookstore.activity.CategorySubActivity;
import com.ll.melbelix.ui.activity.CategoryActivity;
import com.ll.melbelix.ui.activity.RankActivity;
import com.ll.melbelix.ui.activity.SerialOrEndActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The category grid, a category's filtered list, the rank list and the finished list. */
@RunWith(RobolectricTestRunner.class)
public class CategoryListsTest {
    private static final String DETAIL = "com.ll.melbelix.bookdetail.activity.BookDetailActivity";

    @BeforeClass
    public static void server() throws Exception {
        BookServers.get();
    }

    private static List<String> shown(Activity activity) {
        View root = activity.getWindow().getDecorView();
        layout(root);
        return texts(root, new ArrayList<>());
    }

    @Test
    public void categoryOpensItsBookListWhoseFiltersAndTapsWork() throws Exception {
        CategoryActivity categories = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        RecyclerView grid = (RecyclerView) categories.findViewById(R.id.fragment_book_store_category_layout);
        await(() -> grid.getAdapter().getItemCount() > 0);
        List<String> names = shown(categories);
        assertTrue(names.containsAll(List.of("男生爱看", "玄幻", "都市", "女生爱看", "言情")));
        grid.getChildAt(1).performClick();
        Intent open = Shadows.shadowOf(categories).getNextStartedActivity();
        assertEquals("1", open.getStringExtra(CategorySubActivity.EXTRA_CATEGORY_ID));

        CategorySubActivity sub = Robolectric.buildActivity(CategorySubActivity.class, open).setup().get();
        RecyclerView books = (RecyclerView) sub.findViewById(R.id.category_sub_book_list_rv);
        await(() -> books.getAdapter().getItemCount() == 2);
        assertTrue(shown(sub).containsAll(List.of("玄幻", "东方玄幻", "万古神帝", "星河剑主")));
        // 完结 keeps the finished book only
        RecyclerView status = (RecyclerView) sub.findViewById(R.id.category_sub_status_rv);
        sub.findViewById(R.id.category_sub_screen_tv).performClick();
        layout(sub.getWindow().getDecorView());
        status.getChildAt(2).performClick();
        await(() -> books.getAdapter().getItemCount() == 1);
        assertFalse(shown(sub).contains("星河剑主"));
        layout(books);
        books.getChildAt(0).performClick();
        Intent detail = Shadows.shadowOf(sub).getNextStartedActivity();
        assertEquals(DETAIL, detail.getComponent().getClassName());
        assertEquals("b2", detail.getStringExtra("extra_key_book_id"));
    }

    @Test
    public void rankListsTheHottestBooksFirst() throws Exception {
        RankActivity rank = Robolectric.buildActivity(RankActivity.class).setup().get();
        RecyclerView list = (RecyclerView) rank.findViewById(R.id.refresh_rv_content);
        await(() -> list.getAdapter().getItemCount() == 5);
        List<String> titles = shown(rank);
        assertTrue(titles.indexOf("万古神帝") < titles.indexOf("凤倾天下"));
        assertTrue(titles.indexOf("凤倾天下") < titles.indexOf("春风十里"));
        layout(list);
        list.getChildAt(0).performClick();
        assertEquals("b2", Shadows.shadowOf(rank).getNextStartedActivity().getStringExtra("extra_key_book_id"));
    }

    @Test
    public void finishedPageShowsFinishedBooksPerGender() throws Exception {
        SerialOrEndActivity.start(RuntimeEnvironment.getApplication(), 1);
        Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        SerialOrEndActivity finished = Robolectric.buildActivity(SerialOrEndActivity.class, intent).setup().get();
        RecyclerView list = (RecyclerView) ((ViewGroup) finished.findViewById(R.id.serial_or_end_rv)
                .findViewById(R.id.scroll_refresh_fl_content)).getChildAt(1);
        await(() -> list.getAdapter().getItemCount() > 0);
        List<String> male = shown(finished);
        assertTrue(male.contains("万古神帝"));
        assertFalse(male.contains("星河剑主"));
        finished.findViewById(R.id.serial_or_end_tab_female).performClick();
        await(() -> shown(finished).contains("春风十里"));
        assertFalse(shown(finished).contains("万古神帝"));
    }
}
