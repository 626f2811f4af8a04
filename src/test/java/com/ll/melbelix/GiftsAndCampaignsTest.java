package com.ll.melbelix;

import static com.ll.melbelix.BookStoreTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ll.freereader2.R;
import com.ll.melbelix.login.LoginManager;
import com.ll.melbelix.login.activity.LoginActivity;
import com.ll.melbelix.modulation.cloudactivity.CloudActivityHelper;
import com.ll.melbelix.modulation.cloudactivity.event.CommonCloudActivityEvent;
import com.ll.melbelix.modulation.model.bean.activity.AbstractActivity;
import com.ll.melbelix.modulation.model.bean.activity.NewUserGiftActivity;
import com.ll.melbelix.modulation.model.bean.activity.RecommendFloatWidgetActivity;
import com.ll.melbelix.ui.dialog.NewUserGiftDialog;
import com.ll.melbelix.widget.floatwindow.ImageFloatWindow;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** The new-user gift dialog and the cloud campaigns of the book store. */
@RunWith(RobolectricTestRunner.class)
public class GiftsAndCampaignsTest {

    @BeforeClass
    public static void server() throws Exception {
        BookServers.get();
    }

    private static String text(Dialog dialog, int id) {
        TextView view = (TextView) dialog.findViewById(id);
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
    }

    /** Signs in by phone on the screen that LoginManager.login opens, as a user does. */
    private static void signIn(MainActivity main) {
        LoginManager.login(main);
        Intent intent = Shadows.shadowOf(main).getNextStartedActivity();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.user_login_input_phone_number)).setText("13800138000");
        ((EditText) login.findViewById(R.id.user_login_input_captcha)).setText("123456");
        LoginTest.click(login.findViewById(R.id.user_login_phone_submit));
    }

    @Test
    public void signingInShowsTheGiftOnceThenTheServerMessage() throws Exception {
        BookStoreTest.newProcess();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<String> events = new ArrayList<>();
        RxBus.getInstance().ofType(CommonCloudActivityEvent.class).subscribe(e -> events.add(e.getEventId()));
        signIn(main);
        await(() -> ShadowDialog.getLatestDialog() instanceof NewUserGiftDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog gift = ShadowDialog.getLatestDialog();
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof NewUserGiftDialog).count());
        assertEquals("100鱼币", text(gift, R.id.dialog_new_user_gift_fish_coin_text));
        assertEquals("5鱼券", text(gift, R.id.dialog_new_user_gift_fish_juan_text));
        assertEquals("1元", text(gift, R.id.dialog_new_user_gift_rmb_text));
        assertEquals(null, text(gift, R.id.dialog_new_user_gift_text));
        assertTrue(events.contains("got_new_user_gift"));
        gift.findViewById(R.id.dialog_new_user_gift_btn_tv).performClick();
        assertTrue(!gift.isShowing());

        // signed in again, the server refuses with code 1: its message is shown instead
        signIn(main);
        await(() -> ShadowDialog.getLatestDialog() != gift && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("新人礼包已领取", text(ShadowDialog.getLatestDialog(), R.id.dialog_new_user_gift_content_text));
    }

    @Test
    public void campaignsShowThePopupAndTheFloatWidgetAndRouteToLogin() throws Exception {
        BookStoreTest.newProcess();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<Object> widgets = new ArrayList<>();
        RxBus.getInstance().ofType(CommonCloudActivityEvent.class).subscribe(e -> widgets.add(e.getObjParams()));
        Gson gson = new Gson();
        List<AbstractActivity> campaigns = new ArrayList<>();
        campaigns.add(gson.fromJson("{\"act_url\":\"webview@http://127.0.0.1/gift\",\"gift_pop_banner\":\"\"}", NewUserGiftActivity.class));
        campaigns.add(gson.fromJson("{\"bg_img_url\":\"\",\"action_url\":\"webview@http://127.0.0.1/w\"}", RecommendFloatWidgetActivity.class));
        CloudActivityHelper.handleActivities(activity, campaigns, activity.getSupportFragmentManager());
        assertTrue(widgets.get(0) instanceof RecommendFloatWidgetActivity);

        await(() -> activity.getSupportFragmentManager().findFragmentByTag("ImageFloatWindow") != null);
        ImageFloatWindow popup = (ImageFloatWindow) activity.getSupportFragmentManager().findFragmentByTag("ImageFloatWindow");
        popup.getDialog().findViewById(R.id.widget_image_floatwindow_content).performClick();
        android.content.Intent login = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginManager.LOGIN_ACTIVITY, login.getComponent().getClassName());
        assertNotNull(login.getExtras().get(LoginManager.EXTRA_LOGIN_ROUTE));

        // once per process: a second list shows no popup
        CloudActivityHelper.handleActivities(activity, campaigns, activity.getSupportFragmentManager());
        BookStoreTest.await(() -> true);
        assertEquals(null, Shadows.shadowOf(activity).getNextStartedActivity());
    }
}
