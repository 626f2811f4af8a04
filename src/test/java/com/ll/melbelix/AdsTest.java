package com.ll.melbelix;

import static com.ll.melbelix.UpdateTest.await;
import static org.junit.Assert.assertEquals;

import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ak.torch.stub.AdServer;
import com.google.gson.Gson;
import com.ll.freereader2.R;
import com.ll.melbelix.login.LoginManager;
import com.ll.melbelix.login.data.bean.UserBean;
import com.ll.melbelix.model.bean.ReadRecord;
import com.ll.melbelix.reader.model.TaskItem;
import com.ll.melbelix.stub.BookServer;
import com.ll.melbelix.ui.activity.ReadActivity;
import com.ll.melbelix.widget.page.PageView;
import com.melbelix.utils.DeviceUtils;

import io.reactivex.plugins.RxJavaPlugins;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Ads from the app's own start: the reader's page ad, its press point and its coin exchange; the welfare list's reward video. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private static AdServer ads;

    /** Runs before the Application starts the SDKs. */
    @BeforeClass
    public static void servers() throws Exception {
        BookServers.get();
        ads = new AdServer(0);
        System.setProperty("torch.server", ads.url());
        System.setProperty("torch.server.key", ads.publicKey());
    }

    @After
    public void logOut() {
        LoginManager.getInstance().logout();
    }

    @Test
    public void theWelfareVideoTaskPlaysARewardVideoThatCountsOnce() throws Exception {
        BookServer.User user = BookServers.get().user(DeviceUtils.getImei2(RuntimeEnvironment.getApplication()));
        LoginManager.getInstance().setCurrentUser(new Gson().fromJson("{\"uid\":\"u-video\"}", UserBean.class));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        LoginTest.click(activity.findViewById(R.id.tab_my));
        RecyclerView welfare = (RecyclerView) activity.findViewById(R.id.my_fragment_fuli_center_layout);
        await(() -> welfare.getChildCount() == 3);
        View video = null;
        for (int i = 0; i < welfare.getChildCount(); i++) {
            if ("看视频".contentEquals(((TextView) welfare.getChildAt(i).findViewById(R.id.item_fuli_title)).getText())) {
                video = welfare.getChildAt(i);
            }
        }
        video.performClick();
        await(() -> user.videoTasks == 1);
        Thread.sleep(500);
        LoginTest.await(() -> false);
        assertEquals(1, user.videoTasks);
    }

    @Test
    public void theReaderSlotShowsTheStandInAdWithItsPressPointAndItsCoinExchangePays() throws Exception {
        BookServer.User user = BookServers.get().user(DeviceUtils.getImei2(RuntimeEnvironment.getApplication()));
        // signed in before the book opens, with coins to trade for ad-free minutes
        LoginManager.getInstance().setCurrentUser(new Gson().fromJson("{\"uid\":\"u-coins\"}", UserBean.class));
        user.coins = 100;
        user.videoTasks = 0; // no ad-free time left from the welfare video
        ReadRecord book = new ReadRecord();
        book.setId("g2");
        book.setBookId("g2");
        book.setTitle("g2");
        ReadActivity.start(RuntimeEnvironment.getApplication(), book, false);
        ActivityController<ReadActivity> controller = Robolectric.buildActivity(ReadActivity.class,
                org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        ReadActivity reader = controller.get();
        PageView page = (PageView) reader.findViewById(R.id.read_page_view);
        TextView progress = (TextView) reader.findViewById(R.id.read_progress);
        View slot = reader.findViewById(R.id.read_ad_container);
        TextView title = (TextView) reader.findViewById(R.id.ad_title);
        await(() -> progress.length() > 0);

        // the slot that the page-turn rule opens shows the stand-in's ad for the reader's space
        for (int i = 0; i < 4 && slot.getVisibility() != View.VISIBLE; i++) {
            progress.setText("");
            page.turnToNextPage();
            page.abortPageAnimation();
            LoginTest.await(() -> slot.getVisibility() == View.VISIBLE || progress.length() > 0);
        }
        assertEquals(View.VISIBLE, slot.getVisibility());
        await(() -> "Between the pages".contentEquals(title.getText()));
        await(() -> ads.hits().contains("/track/imp?adid=rp1"));

        // a tap on the ad reports the point it was pressed at
        View ad = reader.findViewById(R.id.ad_main_layout);
        ad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 12, 7, 0));
        ad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 12, 7, 0));
        await(() -> ads.hits().contains("/track/clk?adid=rp1&x=12&y=7"));

        // the ad card's offer trades coins for ad-free minutes on the server
        View offer = reader.findViewById(R.id.ad_btn_welfare);
        TaskItem task = (TaskItem) offer.getTag();
        LoginTest.click(offer);
        await(() -> reader.getSupportFragmentManager().findFragmentByTag("coin") != null);
        DialogFragment coinDialog = (DialogFragment) reader.getSupportFragmentManager().findFragmentByTag("coin");
        await(() -> coinDialog.getView() != null);
        user.videoTasks = 1; // the exchange starts the ad-free countdown
        ((android.view.ViewGroup) coinDialog.getView()).getChildAt(2).performClick(); // 立即兑换
        await(() -> "兑换成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(100 - task.getCoins(), user.coins);

        // the countdown ends with the reader
        List<Throwable> errors = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(errors::add);
        try {
            controller.pause().stop().destroy();
            Thread.sleep(1500);
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        } finally {
            RxJavaPlugins.reset();
        }
        assertEquals(new ArrayList<Throwable>(), errors);
    }
}
