package com.ll.melbelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ll.freereader2.R;
import com.ll.melbelix.bookstore.fragments.BookStoreFragment;
import com.ll.melbelix.login.LoginManager;
import com.ll.melbelix.modulation.cloudactivity.CloudActivityHelper;
import com.ll.melbelix.modulation.filters.InfinityCardSplitFilter;
import com.ll.melbelix.modulation.protocol.TemplateFactory;
import com.ll.melbelix.modulation.protocol.base.TemplateBase;

import android.support.v4.app.Fragment;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

/** The book store tab in the main Activity, against the book-API stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BookStoreTest {

    @BeforeClass
    public static void server() throws Exception {
        BookServers.get();
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    static List<String> texts(View view, List<String> out) {
        if (view instanceof TextView && view.isShown()) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    /** A new process: the once-per-process gift popup may show again, to a logged-out user. */
    static void newProcess() throws Exception {
        Field once = CloudActivityHelper.class.getDeclaredField("showNewUserGiftPopup");
        once.setAccessible(true);
        once.set(null, true);
        LoginManager.getInstance().logout();
    }

    static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }

    @Test
    public void storeShowsServerCardsPagesAndCampaigns() throws Exception {
        newProcess();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        BookStoreFragment store = new BookStoreFragment();
        activity.getSupportFragmentManager().beginTransaction().add(R.id.main_container, store).commitNow();
        View root = activity.getWindow().getDecorView();
        layout(root);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        RecyclerView recommend = (RecyclerView) ((ViewGroup) root.findViewById(R.id.fragment_book_store_recommend_rv)
                .findViewById(R.id.scroll_refresh_fl_content)).getChildAt(1);
        await(() -> recommend.getAdapter().getItemCount() > 0);
        layout(root);
        List<String> shown = texts(root, new ArrayList<>());
        try (FileOutputStream out = new FileOutputStream("target/book-store.png")) {
            Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertTrue(shown.contains("精选"));
        assertTrue(shown.contains("排行"));

        // the next page of templates is appended below
        Fragment page = store.getChildFragmentManager().getFragments().get(0);
        Method loadMore = page.getClass().getDeclaredMethod("loadMoreData");
        loadMore.setAccessible(true);
        loadMore.invoke(page);
        int before = recommend.getAdapter().getItemCount();
        await(() -> recommend.getAdapter().getItemCount() > before);

        // the male tab holds the male books only
        root.findViewById(R.id.fragment_book_store_category_text_male).performClick();
        layout(root);
        RecyclerView male = (RecyclerView) ((ViewGroup) root.findViewById(R.id.fragment_book_store_gender_rv)
                .findViewById(R.id.scroll_refresh_fl_content)).getChildAt(1);
        await(() -> male.getAdapter().getItemCount() > 0);
        layout(male);
        List<String> maleBooks = texts(male, new ArrayList<>());
        assertTrue(maleBooks.contains("星河剑主"));
        assertTrue(!maleBooks.contains("春风十里"));
        assertEquals(View.VISIBLE, root.findViewById(R.id.fragment_book_store_float).getVisibility());
        await(() -> store.getChildFragmentManager().findFragmentByTag("ImageFloatWindow") != null);

        // after a swipe back to the recommend page, a tap on the male tab turns the page again
        ViewPager pager = (ViewPager) root.findViewById(R.id.fragment_book_store_viewpager);
        pager.setCurrentItem(0);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        root.findViewById(R.id.fragment_book_store_category_text_male).performClick();
        assertEquals(1, pager.getCurrentItem());
    }

    private static String card7030(int items) {
        StringBuilder json = new StringBuilder("[{\"card_type\":7030,\"card_attr\":{\"title\":\"t\"},\"items\":[");
        for (int i = 0; i < items; i++) {
            json.append(i == 0 ? "" : ",").append("{\"item_type\":7100,\"item_attr\":{\"_id\":\"b").append(i).append("\"}}");
        }
        return json.append("]}]").toString();
    }

    @Test
    public void longMixedCardIsSplitIntoPagesOfTwoAndAShortOneIsKept() {
        List<TemplateBase> cards = TemplateFactory.parseCard(card7030(5));
        new InfinityCardSplitFilter().processFilter(cards);
        assertEquals(3, cards.size());
        assertEquals(2, cards.get(0).getItems().size());
        assertEquals(2, cards.get(1).getItems().size());
        assertEquals(1, cards.get(2).getItems().size());

        List<TemplateBase> shortCard = TemplateFactory.parseCard(card7030(2));
        new InfinityCardSplitFilter().processFilter(shortCard);
        assertEquals(1, shortCard.size());
        assertEquals(2, shortCard.get(0).getItems().size());
    }
}
