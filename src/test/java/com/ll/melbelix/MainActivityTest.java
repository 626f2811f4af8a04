package com.ll.melbelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.RadioGroup;

import com.ak.base.app.TestContext;
import com.ll.freereader2.R;
import com.ll.melbelix.bookstore.fragments.BookStoreFragment;
import com.ll.melbelix.holder.FlagHolder;
import com.melbelix.utils.Preferences;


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
    public void tabsSwitchTheShelfSendsToTheStoreAndQuitFinishes() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RadioGroup tabs = (RadioGroup) activity.findViewById(R.id.main_tabs);
        assertEquals(R.id.tab_bookshelf, tabs.getCheckedRadioButtonId());

        activity.findViewById(R.id.tab_my).performClick();
        assertEquals(R.id.tab_my, tabs.getCheckedRadioButtonId());

        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("gotoBookStore"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.tab_bookstore, tabs.getCheckedRadioButtonId());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("tab1") instanceof BookStoreFragment);
        RxBus.getInstance().post(new FlagHolder());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
