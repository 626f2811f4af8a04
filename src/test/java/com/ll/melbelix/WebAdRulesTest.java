package com.ll.melbelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;

import com.airbnb.lottie.LottieAnimationView;
import com.google.gson.Gson;
import com.ll.melbelix.login.LoginManager;
import com.ll.melbelix.login.data.bean.UserBean;
import com.ll.melbelix.login.event.LoginSession;
import com.ll.melbelix.model.store.CoinAnimController;
import com.ll.melbelix.stub.BookServer;
import com.ll.melbelix.ui.dialog.FishCoinRuleDialog;
import com.ll.melbelix.update.UpdateManager;
import com.melbelix.utils.DeviceUtils;

import io.reactivex.disposables.CompositeDisposable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Rules of the H5 page, the update and the ads: login answers to the page, the up-to-date check, the coin animation's length. */
@RunWith(RobolectricTestRunner.class)
public class WebAdRulesTest {

    @After
    public void logOut() {
        LoginManager.getInstance().logout();
    }

    @Test
    public void tryLoginAnswersSuccessErrorAndCancelToTheirCallbacks() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        com.ll.melbelix.webview.FishWebView webView = new com.ll.melbelix.webview.FishWebView(activity);
        JsPromptResult result = new JsPromptResult(new JsResult.ResultReceiver() {
            @Override
            public void onJsResultComplete(JsResult r) {
            }
        });
        webView.chromeClient.onJsPrompt(webView, "", "{\"obj\":\"yyzs_webview\",\"func\":\"tryLogin\",\"args\":[{},{\"__cb\":0},{\"__cb\":1},{\"__cb\":2}]}", "", result);

        UserBean user = new Gson().fromJson("{\"uid\":\"u7\"}", UserBean.class);
        login(0, user, null);
        assertTrue(lastScript(webView).contains(".callback(0,[\"{\\\"uid\\\":\\\"u7\\\""));
        login(5, null, "bad code");
        assertTrue(lastScript(webView).contains(".callback(1,[\"{\\\"code\\\":5,\\\"msg\\\":\\\"bad code\\\"}\"])"));
        login(-9999, null, null);
        assertTrue(lastScript(webView).contains(".callback(2,[])"));
    }

    @Test
    public void manualCheckOnTheLatestVersionSaysSo() throws Exception {
        BookServers.get().publishRelease(170, "1.7.0", "", false, new byte[1]);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        UpdateManager.getInstance().checkUpdate(activity, true);
        UpdateTest.await(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, activity.getSupportFragmentManager().findFragmentByTag("updageSelf"));
    }

    @Test
    public void coinAnimationRunsOneCyclePerStartedHalfMinuteLeft() throws Exception {
        BookServer server = BookServers.get();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        LottieAnimationView coin = new LottieAnimationView(activity);
        CoinAnimController controller = new CoinAnimController(activity, coin, new CompositeDisposable(), "readpage");
        LoginManager.getInstance().setCurrentUser(null);
        controller.refresh();
        assertEquals(1, coin.getRepeatCount());

        LoginManager.getInstance().setCurrentUser(new Gson().fromJson("{\"uid\":\"u8\"}", UserBean.class));
        long left = 600 - server.user(DeviceUtils.getImei2(activity)).readMillis / 1000;
        controller.refresh();
        UpdateTest.await(() -> coin.getRepeatCount() == (int) ((left + 29) / 30));

        coin.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof FishCoinRuleDialog);
    }

    private static void login(int status, UserBean user, String message) {
        LoginSession session = new LoginSession();
        session.setStatus(status);
        session.setUser(user);
        session.setMessage(message);
        RxBus.getInstance().post(session);
    }

    private static String lastScript(com.ll.melbelix.webview.FishWebView webView) {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(webView).getLastEvaluatedJavascript();
    }
}
