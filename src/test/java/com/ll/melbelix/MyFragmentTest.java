package com.ll.melbelix;

import static com.ll.melbelix.LoginTest.await;
import static com.ll.melbelix.LoginTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ak.base.app.TestContext;
import com.ll.freereader2.R;
import com.ll.melbelix.login.LoginManager;
import com.ll.melbelix.login.activity.UserSettingsActivity;
import com.ll.melbelix.login.data.bean.UserBean;
import com.ll.melbelix.stub.BookCatalogue;
import com.ll.melbelix.ui.activity.AboutUsActivity;
import com.ll.melbelix.ui.activity.PreferenceChoiceActivity;
import com.ll.melbelix.ui.fragment.MyFragment;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The My tab, hosted in an Activity, against the book-API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MyFragmentTest {
    private Application app;
    private AppCompatActivity host;

    @BeforeClass
    public static void server() throws Exception {
        BookServers.get();
    }

    @Before
    public void open() {
        TestContext.reset();
        app = RuntimeEnvironment.getApplication();
        LoginManager.getInstance().logout();
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MyFragment()).commitNow();
    }

    private String text(int id) {
        return ((TextView) host.findViewById(id)).getText().toString();
    }

    private String started() {
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void userInfoCountersLinksAndLogout() throws Exception {
        assertEquals(app.getString(R.string.login_label), text(R.id.my_persional_name_text));
        assertEquals(View.GONE, host.findViewById(R.id.my_fragment_logout).getVisibility());
        RecyclerView welfare = (RecyclerView) host.findViewById(R.id.my_fragment_fuli_center_layout);
        await(() -> welfare.getAdapter().getItemCount() == BookCatalogue.TASKS.length);

        click(host.findViewById(R.id.my_persional_icon_img));
        assertEquals(LoginManager.LOGIN_ACTIVITY, started());

        UserBean user = new UserBean();
        user.setUid("u-my");
        user.setNickname("Reader");
        LoginManager.getInstance().setCurrentUser(user);
        await(() -> text(R.id.my_persional_total_read_time_text).endsWith("分钟"));
        assertEquals("Reader", text(R.id.my_persional_name_text));
        assertEquals("0", text(R.id.my_persional_coin_num));
        assertEquals(View.VISIBLE, host.findViewById(R.id.my_fragment_logout).getVisibility());

        click(host.findViewById(R.id.my_persional_icon_img));
        assertEquals(UserSettingsActivity.class.getName(), started());
        click(host.findViewById(R.id.my_fragment_about_us));
        assertEquals(AboutUsActivity.class.getName(), started());
        click(host.findViewById(R.id.my_fragment_user_interest_tag));
        assertEquals(2, shadowOf(app).getNextStartedActivity().getIntExtra(PreferenceChoiceActivity.EXTRA_MODE, 0));

        click(host.findViewById(R.id.my_fragment_logout));
        DialogFragment confirm = (DialogFragment) host.getSupportFragmentManager().findFragmentByTag("CommonBaseDialog");
        click(confirm.getView().findViewById(R.id.dialog_base_btn_right));
        assertTrue(!LoginManager.getInstance().isLoggedIn());
        assertEquals(app.getString(R.string.login_label), text(R.id.my_persional_name_text));
    }
}
