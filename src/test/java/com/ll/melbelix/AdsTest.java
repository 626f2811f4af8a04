package com.ll.melbelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import com.ak.torch.base.ad.AdViewController;
import com.ak.torch.core.ad.TorchNativeAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.google.gson.Gson;
import com.ll.freereader2.R;
import com.ll.melbelix.login.LoginManager;
import com.ll.melbelix.login.c.a.UserBean;
import com.ll.melbelix.pangolin.AdLayout;
import com.ll.melbelix.pangolin.AdManager;
import com.ll.melbelix.pangolin.PangolinSdkInitializer;
import com.ll.melbelix.reader.model.TaskItem;
import com.ll.melbelix.reader.placeholder.ReaderPlaceholder;
import com.ll.melbelix.stub.BookServer;
import com.melbelix.utils.DeviceUtils;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A18: the reader's ad card shows a native ad and trades coins for ad-free time; a reward video pays the user. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @After
    public void logOut() {
        LoginManager.getInstance().logout();
    }

    @Test
    public void adCardCoinExchangeAndRewardVideo() throws Exception {
        BookServer server = BookServers.get();
        System.setProperty("torch.server", "http://127.0.0.1:9");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        String m2 = DeviceUtils.getImei2(activity);

        // reward video: the Pangle stand-in's ad plays through and the server counts the video task
        // AdManager.init also starts the torch SDK, whose core does not start yet on main: its Pangle half only
        PangolinSdkInitializer.init(activity);
        AdManager.observeRewardEvents();
        UpdateTest.await(() -> { AdManager.showAd(activity); return server.user(m2).videoTasks > 0; });

        // ad card: a torch native ad carrying a Pangle feed ad is drawn and its show is reported to the SDK
        AdLayout adLayout = new AdLayout(activity);
        activity.setContentView(adLayout);
        adLayout.setAdSpace("reader_ad");
        // showing the card loads the torch space; with no ad platform answering, the reader hears of the failure
        boolean[] failed = new boolean[1];
        adLayout.setCallback(() -> failed[0] = true);
        adLayout.setVisibility(View.GONE);
        adLayout.setVisibility(View.VISIBLE);
        UpdateTest.await(() -> failed[0]);
        List<String> sdkCalls = new ArrayList<>();
        TorchNativeAd ad = new TorchNativeAd((AdViewController) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{AdViewController.class}, (p, m, a) -> sdkCalls.add(m.getName()) ? null : null));
        ad.setOriginal(feedAd());
        adLayout.onAdLoadSuccess(Collections.singletonList(ad));
        UpdateTest.await(() -> "Feed title".contentEquals(((TextView) adLayout.findViewById(R.id.ad_title)).getText()));
        assertEquals("Pangle", ((TextView) adLayout.findViewById(R.id.ad_provider)).getText().toString());
        assertTrue(sdkCalls.contains("onAdShowed"));

        // coins for ad-free minutes: the dialog shows the balance, exchange pays the server
        LoginManager.getInstance().setCurrentUser(new Gson().fromJson("{\"uid\":\"u1\"}", UserBean.class));
        server.user(m2).coins = 100;
        TaskItem task = new Gson().fromJson("{\"eid\":\"3\",\"coins\":30,\"duration\":10,\"desc\":\"看视频免广告\"}", TaskItem.class);
        adLayout.bindWelfare(task);
        assertEquals("免10分钟广告( 30鱼币x)", ((TextView) adLayout.findViewById(R.id.ad_btn_welfare)).getText().toString());
        List<Object> exchanged = new ArrayList<>();
        RxBus.getInstance().ofType(ReaderPlaceholder.class).subscribe(exchanged::add);
        adLayout.findViewById(R.id.ad_btn_welfare).performClick();
        UpdateTest.await(() -> activity.getSupportFragmentManager().findFragmentByTag("coin") != null);
        DialogFragment coinDialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("coin");
        View exchange = findText(coinDialog.getView(), "立即兑换");
        assertTrue(findText(coinDialog.getView(), "鱼币余额：100") != null);
        exchange.performClick();
        UpdateTest.await(() -> !exchanged.isEmpty());
        assertEquals(70, server.user(m2).coins);
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
    }

    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = findText(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static TTFeedAd feedAd() {
        return new TTFeedAd() {
            public Bitmap getAdLogo() { return Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888); }
            public String getTitle() { return "Feed title"; }
            public String getDescription() { return "Feed description"; }
            public String getButtonText() { return "Open"; }
            public String getSource() { return "Pangle"; }
        };
    }
}
