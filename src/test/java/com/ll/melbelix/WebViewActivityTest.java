package com.ll.melbelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;

import com.ll.freereader2.R;
import com.ll.melbelix.login.LoginManager;
import com.ll.melbelix.reader.event.coupon.CouponExchangeEvent;
import com.ll.melbelix.webview.FishWebView;
import com.ll.melbelix.webview.MelbeLixWebViewActivity;
import com.ll.melbelix.webview.WebViewSimpleFragment;
import com.melbelix.utils.UrlConfig;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The H5 page loads with the app's params, and the "yyzs_webview" bridge answers the page. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void pageLoadsAndBridgeMethodsAnswer() throws Exception {
        BookServers.get();
        LoginManager.getInstance().logout();
        String url = UrlConfig.getWelfareUrl();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MelbeLixWebViewActivity.class).putExtra("url", url);
        MelbeLixWebViewActivity activity = Robolectric.buildActivity(MelbeLixWebViewActivity.class, intent).setup().get();
        FishWebView webView = ((WebViewSimpleFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_webview)).getWebView();

        Uri loaded = Uri.parse(shadowOf(webView).getLastLoadedUrl());
        assertTrue(loaded.toString().startsWith(url));
        assertEquals("h5", loaded.getQueryParameter("curpage"));
        assertEquals("170", loaded.getQueryParameter("vc"));

        // the page gets the shim once it starts loading
        webView.chromeClient.onProgressChanged(webView, 30);
        assertTrue(shadowOf(webView).getLastEvaluatedJavascript().contains("\"getSharePrefString\""));

        assertEquals("false", call(webView, "{\"obj\":\"yyzs_webview\",\"func\":\"hasLogin\",\"args\":[]}"));
        assertEquals("{}", call(webView, "{\"obj\":\"yyzs_webview\",\"func\":\"getCurrentUserInfo\",\"args\":[]}"));
        call(webView, "{\"obj\":\"yyzs_webview\",\"func\":\"putSharePrefString\",\"args\":[\"k\",\"v1\"]}");
        assertEquals("v1", call(webView, "{\"obj\":\"yyzs_webview\",\"func\":\"getSharePrefString\",\"args\":[\"k\"]}"));

        List<Object> events = new ArrayList<>();
        RxBus.getInstance().ofType(CouponExchangeEvent.class).subscribe(events::add);
        call(webView, "{\"obj\":\"yyzs_webview\",\"func\":\"sendCouponExChangeMsg\",\"args\":[]}");
        assertEquals(1, events.size());

        // share from a page with no installed app: the error callback is called back in the page
        call(webView, "{\"obj\":\"yyzs_webview\",\"func\":\"share\",\"args\":[{\"target\":6},{\"__cb\":0},{\"__cb\":1}]}");
        for (int i = 0; i < 100 && !shadowOf(webView).getLastEvaluatedJavascript().contains(".callback(1,[])"); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(shadowOf(webView).getLastEvaluatedJavascript().contains(".callback(1,[])"));

        assertTrue(call(webView, "{\"obj\":\"yyzs_webview\",\"func\":\"getSignatureInfo\",\"args\":[\"h5.example\"]}").contains("&sign="));
        call(webView, "{\"obj\":\"yyzs_webview\",\"func\":\"copyToClipboard\",\"args\":[\"invite-42\"]}");
        call(webView, "{\"obj\":\"yyzs_webview\",\"func\":\"openWebPage\",\"args\":[\"" + url + "?p=2\"]}");
        shadowOf(Looper.getMainLooper()).idle();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("invite-42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(url + "?p=2", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));

        // a page that takes the back key hears about it instead of going back
        call(webView, "{\"obj\":\"yyzs_webview\",\"func\":\"setInterceptBackPress\",\"args\":[true]}");
        assertTrue(webView.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(webView).getLastEvaluatedJavascript().contains("\"onBackKeyDown\""));

        call(webView, "{\"obj\":\"yyzs_webview\",\"func\":\"close\",\"args\":[]}");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    private static String call(FishWebView webView, String message) {
        String[] answer = new String[1];
        JsPromptResult result = new JsPromptResult(new JsResult.ResultReceiver() {
            @Override
            public void onJsResultComplete(JsResult r) {
            }
        }) {
            @Override
            public void confirm(String value) {
                answer[0] = value;
            }
        };
        assertTrue(webView.chromeClient.onJsPrompt(webView, "", message, "", result));
        return answer[0];
    }
}
