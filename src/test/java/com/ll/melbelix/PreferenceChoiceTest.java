package com.ll.melbelix;

import static com.ll.melbelix.LoginTest.await;
import static com.ll.melbelix.LoginTest.click;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.ak.base.app.TestContext;
import com.ll.freereader2.R;
import com.ll.melbelix.login.LoginManager;
import com.ll.melbelix.stub.BookServer;
import com.ll.melbelix.ui.activity.PreferenceChoiceActivity;
import com.melbelix.utils.DeviceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The reader's gender and interest tags reach the server; from the My page (mode 2) only the tags. */
@RunWith(RobolectricTestRunner.class)
public class PreferenceChoiceTest {

    private PreferenceChoiceActivity open(int mode) {
        Activity from = Robolectric.buildActivity(Activity.class).create().get();
        PreferenceChoiceActivity.start(from, mode);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(PreferenceChoiceActivity.class, intent).setup().get();
    }

    @Test
    public void genderAndTagsAreSent() throws Exception {
        TestContext.reset();
        LoginManager.getInstance().logout();
        BookServer.User user = BookServers.get().user(DeviceUtils.getImei2(RuntimeEnvironment.getApplication()));
        assertEquals(View.GONE, open(2).findViewById(R.id.preference_gender).getVisibility());

        PreferenceChoiceActivity activity = open(0);
        click(activity.findViewById(R.id.preference_girl));
        ViewGroup tags = (ViewGroup) activity.findViewById(R.id.preference_tags);
        click(tags.getChildAt(0));
        click(tags.getChildAt(2));
        click(activity.findViewById(R.id.preference_confirm));
        await(() -> activity.isFinishing() && user.gender != null);
        assertEquals("2", user.gender);
        assertEquals("Romance,Urban", user.interests);
    }
}
