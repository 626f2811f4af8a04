package com.ll.melbelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.ak.base.app.TestContext;
import com.ll.freereader2.R;
import com.ll.melbelix.login.LoginManager;
import com.ll.melbelix.login.activity.LoginActivity;
import com.ll.melbelix.login.data.route.LoginRoute;
import com.ll.melbelix.social.platform.qq.QQAssistActivity;
import com.ll.melbelix.ui.activity.AboutUsActivity;

import com.ll.melbelix.social.platform.wechat.WechatPlatform;
import com.ll.melbelix.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The login screen that LoginManager.login opens, against the book-API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private Application app;

    @BeforeClass
    public static void server() throws Exception {
        BookServers.get();
    }

    @Before
    public void loggedOut() {
        TestContext.reset();
        app = RuntimeEnvironment.getApplication();
        LoginManager.getInstance().logout();
        TestContext.clear(WechatPlatform.class, "instance");
    }

    /** Opens the login screen the way the app does, with a route to run once signed in. */
    private LoginActivity open() {
        LoginRoute route = new LoginRoute.Builder().setAction(LoginRoute.ACTION_START_ACTIVITY)
                .setIntent(new Intent(app, AboutUsActivity.class)).build();
        LoginManager.login(app, route);
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    /** A click, then the main looper runs what it posted (ButterKnife lets the next click through). */
    static void click(android.view.View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void phoneAndSmsCodeLogIn() throws Exception {
        LoginActivity activity = open();
        ((EditText) activity.findViewById(R.id.user_login_input_phone_number)).setText("13800138000");
        TextView getCode = (TextView) activity.findViewById(R.id.user_login_get_captcha);
        assertTrue(getCode.isEnabled());
        click(getCode);
        assertEquals("60", getCode.getText().toString());
        ((EditText) activity.findViewById(R.id.user_login_input_captcha)).setText("123456");
        click(activity.findViewById(R.id.user_login_phone_submit));

        await(() -> activity.isFinishing());
        assertTrue(LoginManager.getInstance().isLoggedIn());
        assertTrue(LoginManager.getInstance().getCurrentUser().getNickname().startsWith("读者"));
        assertEquals(0, LoginManager.getInstance().getCurrentUser().getLocalLoginType());
        assertEquals(AboutUsActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void badPhoneCodeOrAgreementAreRefused() {
        LoginActivity activity = open();
        EditText phone = (EditText) activity.findViewById(R.id.user_login_input_phone_number);
        phone.setText("1380013");
        assertFalse(activity.findViewById(R.id.user_login_phone_submit).isEnabled());
        phone.setText("13800138000");
        ((EditText) activity.findViewById(R.id.user_login_input_captcha)).setText("1234");
        click(activity.findViewById(R.id.user_login_phone_submit));
        assertEquals(app.getString(R.string.user_login_input_error_captcha_format), ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.user_login_input_captcha)).setText("123456");
        click(activity.findViewById(R.id.user_login_agreement_checkbox));
        click(activity.findViewById(R.id.user_login_phone_submit));
        assertEquals(app.getString(R.string.user_login_input_error_check_agreement), ShadowToast.getTextOfLatestToast());
        assertFalse(LoginManager.getInstance().isLoggedIn());
    }

    @Test
    public void qqAuthorisationLogsInThroughTheServer() throws Exception {
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(app.getPackageManager()).installPackage(qq);
        LoginActivity activity = open();
        click(activity.findViewById(R.id.login_qq));
        // QqPlatform hands the SDK call to its assisting Activity and waits for the answer
        Intent[] assist = new Intent[1];
        await(() -> (assist[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(QQAssistActivity.class.getName(), assist[0].getComponent().getClassName());
        Robolectric.buildActivity(QQAssistActivity.class, assist[0]).create();

        await(() -> activity.isFinishing());
        assertTrue(LoginManager.getInstance().isLoggedIn());
        assertEquals(2, LoginManager.getInstance().getCurrentUser().getLocalLoginType());
    }

    @Test
    public void weChatAuthorisationLogsInThroughTheServer() throws Exception {
        installWeChat(app);
        LoginActivity activity = open();
        click(activity.findViewById(R.id.login_wechat));
        Intent[] request = new Intent[1];
        await(() -> (request[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals("snsapi_userinfo", request[0].getStringExtra("_wxapi_sendauth_req_scope"));

        // WeChat answers with an authorisation code through the app's WXEntryActivity
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "wx-code";
        answerWeChat(app, resp);

        await(() -> activity.isFinishing());
        assertTrue(LoginManager.getInstance().isLoggedIn());
        assertEquals(1, LoginManager.getInstance().getCurrentUser().getLocalLoginType());
    }

    /** WeChat as installed: the SDK checks its package against WeChat's certificate, which the SDK carries. */
    static void installWeChat(Application app) throws Exception {
        String sdk = new String(readAll(SendAuth.class.getResourceAsStream("/com/tencent/mm/opensdk/openapi/WXApiImplComm.class")), StandardCharsets.ISO_8859_1);
        Matcher cert = Pattern.compile("308[0-9a-f]{500,}").matcher(sdk);
        assertTrue(cert.find());
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[]{new Signature(cert.group())};
        shadowOf(app.getPackageManager()).installPackage(weChat);
    }

    /** WeChat's answer, sent the way WeChat sends it to the app's WXEntryActivity. */
    static void answerWeChat(Application app, BaseResp resp) {
        Bundle answer = new Bundle();
        resp.toBundle(answer);
        String content = "weixin://sendresp";
        Intent back = new Intent(app, WXEntryActivity.class).putExtras(answer)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token").putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", 1).putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, 1, "com.tencent.mm"))
                .putExtra("_wxapi_command_type", resp.getType());
        Robolectric.buildActivity(WXEntryActivity.class, back).create();
    }

    private static byte[] readAll(InputStream in) throws Exception {
        try (InputStream stream = in) {
            return stream.readAllBytes();
        }
    }

    @Test
    public void qqMissingIsToldToTheUser() throws Exception {
        LoginActivity activity = open();
        click(activity.findViewById(R.id.login_qq));
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app.getString(R.string.user_login_social_login_failed_qq_not_install), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
