package com.ll.melbelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ll.freereader2.R;
import com.ll.melbelix.bookdetail.activity.BookDetailActivity;
import com.ll.melbelix.booksearch.activity.SearchActivity;
import com.ll.melbelix.booksearch.fragment.SearchEmptyFragment;
import com.ll.melbelix.booksearch.fragment.SearchHistoryFragment;
import com.ll.melbelix.booksearch.fragment.SearchNotFoundFragment;
import com.ll.melbelix.booksearch.fragment.SearchResultFragment;
import com.melbelix.utils.Preferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The search screen against the book-API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Before
    public void setUp() throws Exception {
        BookServers.get();
    }

    private static Fragment shown(SearchActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.search_empty_fl);
    }

    private static void search(SearchActivity activity, String word) throws InterruptedException {
        ((EditText) activity.findViewById(R.id.search_et)).setText(word);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment before = shown(activity);
        activity.findViewById(R.id.search_btn).performClick();
        BookDetailTest.await(() -> shown(activity) != before && (shown(activity) instanceof SearchResultFragment
                || shown(activity) instanceof SearchNotFoundFragment));
    }

    @Test
    public void resultsOpenTheDetailAndTheWordIsKept() throws Exception {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(activity) instanceof SearchEmptyFragment);

        search(activity, " 星河 ");
        RecyclerView results = (RecyclerView) activity.findViewById(R.id.search_result_rv);
        View first = results.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("星河剑主", ((TextView) first.findViewById(R.id.search_result_title_tv)).getText().toString());
        assertEquals("[\"星河\"]", Preferences.getInstance().getString("search_history"));

        first.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(BookDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("b1", detail.getStringExtra("extra_key_book_id"));
    }

    @Test
    public void nothingFoundShowsTheUpgradeOffer() throws Exception {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        search(activity, "无此书");
        assertTrue(shown(activity) instanceof SearchNotFoundFragment);
        TextView upgrade = (TextView) activity.findViewById(R.id.search_upgrade_txv);
        assertEquals(View.VISIBLE, upgrade.getVisibility());
        assertTrue(upgrade.getText().toString().contains("无此书"));
    }

    @Test
    public void historyKeepsTenWordsNewestLastAndIsCleared() throws Exception {
        Preferences.getInstance().putString("search_history", "[\"0\",\"1\",\"2\",\"3\",\"4\",\"5\",\"6\",\"7\",\"8\",\"9\"]");
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(activity) instanceof SearchHistoryFragment);
        // typing and clearing the box goes back to the history
        EditText box = (EditText) activity.findViewById(R.id.search_et);
        box.setText("x");
        box.setText("");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(activity) instanceof SearchHistoryFragment);

        search(activity, "3");
        search(activity, "万古");
        assertEquals("[\"1\",\"2\",\"4\",\"5\",\"6\",\"7\",\"8\",\"9\",\"3\",\"万古\"]",
                Preferences.getInstance().getString("search_history"));

        box.setText("");
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.search_history_clear_iv).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.search_history_clear_confirm_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", Preferences.getInstance().getString("search_history"));
        assertTrue(shown(activity) instanceof SearchEmptyFragment);
    }
}
