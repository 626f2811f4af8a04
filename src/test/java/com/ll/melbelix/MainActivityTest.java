package com.ll.melbelix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.RadioGroup;

import com.ll.freereader2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void tabsSwitchAndTheShelfCanSendTheUserToTheStore() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RadioGroup tabs = (RadioGroup) activity.findViewById(R.id.main_tabs);
        assertEquals(R.id.tab_bookshelf, tabs.getCheckedRadioButtonId());

        activity.findViewById(R.id.tab_my).performClick();
        assertEquals(R.id.tab_my, tabs.getCheckedRadioButtonId());

        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("gotoBookStore"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.tab_bookstore, tabs.getCheckedRadioButtonId());
    }
}
