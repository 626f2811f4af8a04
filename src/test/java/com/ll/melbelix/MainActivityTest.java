package com.ll.melbelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ak.base.app.TestContext;
import com.ll.freereader2.R;
import com.ll.melbelix.bookstore.fragments.BookStoreFragment;
import com.ll.melbelix.pangolin.AdConfig;
import com.ll.melbelix.ui.dialog.BackPressAdDialog;
import com.ll.melbelix.ui.fragment.BookShelfFragment;
import com.ll.melbelix.ui.fragment.MyFragment;
import com.melbelix.utils.Preferences;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void fresh() throws Exception {
        TestContext.reset();
        TestContext.clear(Preferences.class, "instance");
        BookServers.get();
    }

    @Test
    public void tabsSwitchTheShelfSendsToTheStoreAndBackAsksBeforeQuitting() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RadioGroup tabs = (RadioGroup) activity.findViewById(R.id.main_tabs);
        assertEquals(R.id.tab_bookshelf, tabs.getCheckedRadioButtonId());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof BookShelfFragment);

        activity.findViewById(R.id.tab_my).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.tab_my, tabs.getCheckedRadioButtonId());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("tab2") instanceof MyFragment);

        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("gotoBookStore"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.tab_bookstore, tabs.getCheckedRadioButtonId());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("tab1") instanceof BookStoreFragment);

        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("backpressdialog");
        TextView text = (TextView) dialog.getDialog().findViewById(R.id.tx_unfinish);
        assertEquals("多读书 多赚钱", text.getText().toString());
        assertFalse(activity.isFinishing());
        dialog.getDialog().findViewById(R.id.btn_quit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backDialogShowsUpToTheMaxCountPerInterval() {
        for (int i = 0; i < AdConfig.maxCacheCount; i++) {
            assertTrue(BackPressAdDialog.shouldShowBackPressDialog());
            Preferences.getInstance().putString(BackPressAdDialog.SHOW_INTERVAL_KEY, "" + System.currentTimeMillis());
            Preferences.getInstance().putInt(BackPressAdDialog.SHOW_COUNT_KEY, i + 1);
        }
        assertFalse(BackPressAdDialog.shouldShowBackPressDialog());

        // once the interval has passed the count starts again
        long longAgo = System.currentTimeMillis() - (AdConfig.cacheExpireHours + 1) * 3600 * 1000L;
        Preferences.getInstance().putString(BackPressAdDialog.SHOW_INTERVAL_KEY, "" + longAgo);
        assertTrue(BackPressAdDialog.shouldShowBackPressDialog());
        assertEquals(0, Preferences.getInstance().getInt(BackPressAdDialog.SHOW_COUNT_KEY, -1));
    }
}
