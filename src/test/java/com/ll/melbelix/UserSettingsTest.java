package com.ll.melbelix;

import static com.ll.melbelix.LoginTest.await;
import static com.ll.melbelix.LoginTest.click;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ak.base.app.TestContext;
import com.ll.freereader2.R;
import com.ll.melbelix.login.LoginManager;
import com.ll.melbelix.login.activity.LoginActivity;
import com.ll.melbelix.login.activity.UserSettingsActivity;
import com.ll.melbelix.login.fragments.UserPhoneLoginFragment;
import com.ll.melbelix.login.data.bean.UserBean;
import com.ll.melbelix.social.platform.qq.QQAssistActivity;

import java.util.Calendar;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The profile screen that the My page opens for a signed-in user, against the book-API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UserSettingsTest {
    private Application app;
    private UserSettingsActivity activity;

    @BeforeClass
    public static void server() throws Exception {
        BookServers.get();
    }

    @Before
    public void open() throws Exception {
        TestContext.reset();
        app = RuntimeEnvironment.getApplication();
        UserBean user = new UserBean();
        user.setUid("u-settings");
        user.setNickname("old");
        LoginManager.getInstance().setCurrentUser(user);
        UserSettingsActivity.start(Robolectric.buildActivity(Activity.class).create().get());
        Intent intent = shadowOf(app).getNextStartedActivity();
        activity = Robolectric.buildActivity(UserSettingsActivity.class, intent).setup().get();
        await(() -> text(R.id.user_settings_nickname).startsWith("读者"));
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The dialog that a settings row opened. */
    private DialogFragment dialog() {
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("UserSettingDialog");
    }

    private void pick(int position) throws Exception {
        RecyclerView list = (RecyclerView) dialog().getView().findViewById(R.id.user_settings_list_dialog_recyclerview);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        click(list.findViewHolderForAdapterPosition(position).itemView);
    }

    @Test
    public void profileFieldsAreSavedAndShown() throws Exception {
        click(activity.findViewById(R.id.user_settings_nickname));
        ((EditText) dialog().getView().findViewById(R.id.user_settings_nickname_dialog_edittext)).setText("Reader One");
        click(dialog().getView().findViewById(R.id.user_settings_positive));
        assertEquals("Reader One", text(R.id.user_settings_nickname));
        assertEquals("Reader One", LoginManager.getInstance().getCurrentUser().getNickname());

        click(activity.findViewById(R.id.user_settings_gender));
        pick(1);
        await(() -> text(R.id.user_settings_gender).length() > 0);
        assertEquals(app.getString(R.string.user_settings_gender_female), text(R.id.user_settings_gender));
        assertEquals("2", LoginManager.getInstance().getCurrentUser().getSex());

        // with no birthday yet the wheels stand at 1 January halfway between 1930 and now
        click(activity.findViewById(R.id.user_settings_birthday));
        ViewGroup picker = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        click(((ViewGroup) picker.getChildAt(0)).getChildAt(2));
        String birthday = (1930 + (Calendar.getInstance().get(Calendar.YEAR) - 1930) / 2) + "-01-01";
        await(() -> text(R.id.user_settings_birthday).length() > 0);
        assertEquals(birthday, text(R.id.user_settings_birthday));
        assertEquals(birthday, LoginManager.getInstance().getCurrentUser().getBirthday());

        click(activity.findViewById(R.id.user_settings_occupation));
        await(() -> ((RecyclerView) dialog().getView().findViewById(R.id.user_settings_list_dialog_recyclerview)).getAdapter().getItemCount() == 3);
        pick(1);
        await(() -> text(R.id.user_settings_occupation).length() > 0);
        assertEquals("上班族", text(R.id.user_settings_occupation));
    }

    @Test
    public void phoneNumberIsBoundThroughTheLoginScreen() throws Exception {
        click(activity.findViewById(R.id.user_settings_phone));
        Intent bind = shadowOf(app).getNextStartedActivity();
        assertEquals(UserPhoneLoginFragment.styleBindFirst, bind.getIntExtra(LoginActivity.EXTRA_STYLE, -1));
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, bind).setup().get();
        assertEquals(View.GONE, screen.findViewById(R.id.login_social).getVisibility());
        ((EditText) screen.findViewById(R.id.user_login_input_phone_number)).setText("13900139000");
        ((EditText) screen.findViewById(R.id.user_login_input_captcha)).setText("654321");
        click(screen.findViewById(R.id.user_login_phone_submit));
        await(screen::isFinishing);
        assertEquals(app.getString(R.string.user_login_phone_bind_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void qqAccountIsBound() throws Exception {
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(app.getPackageManager()).installPackage(qq);
        assertEquals("", text(R.id.user_settings_qq));
        click(activity.findViewById(R.id.user_settings_qq));
        Intent[] assist = new Intent[1];
        await(() -> (assist[0] = shadowOf(app).getNextStartedActivity()) != null);
        Robolectric.buildActivity(QQAssistActivity.class, assist[0]).create();
        await(() -> text(R.id.user_settings_qq).length() > 0);
        assertEquals("QQ用户", text(R.id.user_settings_qq));
    }
}
