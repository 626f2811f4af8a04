package com.ll.melbelix;

import static com.ll.melbelix.LoginTest.answerWeChat;
import static com.ll.melbelix.LoginTest.await;
import static com.ll.melbelix.LoginTest.installWeChat;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.ak.base.app.TestContext;
import com.ll.melbelix.social.ShareAppChecker;
import com.ll.melbelix.social.SocialException;
import com.ll.melbelix.social.model.ShareContent;
import com.ll.melbelix.social.platform.qq.QQAssistActivity;
import com.ll.melbelix.social.platform.wechat.WechatPlatform;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import io.reactivex.schedulers.Schedulers;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** ShareAppChecker.share builds the platform's request and hands back its answer. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    private Application app;
    private Activity activity;
    private final Object[] outcome = new Object[1];

    @Before
    public void setUp() {
        TestContext.reset();
        TestContext.clear(WechatPlatform.class, "instance");
        app = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(Activity.class).create().get();
    }

    private Intent share(String json) throws Exception {
        ShareAppChecker.share(activity, new ShareContent(new JSONObject(json))).subscribeOn(Schedulers.io())
                .subscribe(r -> outcome[0] = r, e -> outcome[0] = e);
        Intent[] request = new Intent[1];
        await(() -> (request[0] = shadowOf(app).getNextStartedActivity()) != null || outcome[0] != null);
        return request[0];
    }

    @Test
    public void qqWebPageShare() throws Exception {
        Intent request = share("{target:1,type:'website',title:'Star river',summary:'A novel',shareUrl:'http://s/b1',imageURI:'http://s/c.png'}");
        Bundle params = request.getBundleExtra("share");
        assertEquals(1, params.getInt("req_type"));
        assertEquals("Star river", params.getString("title"));
        assertEquals("http://s/b1", params.getString("targetUrl"));
        assertEquals("http://s/c.png", params.getString("imageUrl"));
        Robolectric.buildActivity(QQAssistActivity.class, request).create();
        await(() -> outcome[0] != null);
        assertEquals(0, ((com.ll.melbelix.social.model.ShareResult) outcome[0]).getCode());
    }

    @Test
    public void weChatTimelineTextShare() throws Exception {
        installWeChat(app);
        Intent request = share("{target:4,type:'text',summary:'Read Star river'}");
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, request.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
        assertEquals("Read Star river", request.getStringExtra("_wxobject_description"));
        answerWeChat(app, new SendMessageToWX.Resp());
        await(() -> outcome[0] != null);
        assertEquals(0, ((com.ll.melbelix.social.model.ShareResult) outcome[0]).getCode());
    }

    @Test
    public void weChatShareCancelledByTheUser() throws Exception {
        installWeChat(app);
        share("{target:3,type:'text',summary:'Read Star river'}");
        SendMessageToWX.Resp cancel = new SendMessageToWX.Resp();
        cancel.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        answerWeChat(app, cancel);
        await(() -> outcome[0] != null);
        assertEquals(-7, ((SocialException) outcome[0]).getCode());
    }

    @Test
    public void weiboAndUnknownPlatformsFail() throws Exception {
        share("{target:6,type:'text'}");
        assertEquals(-2, ((SocialException) outcome[0]).getCode());
        outcome[0] = null;
        share("{target:9,type:'text'}");
        assertEquals(SocialException.CODE_UNSUPPORTED_PLATFORM, ((SocialException) outcome[0]).getCode());
        assertTrue(shadowOf(app).getNextStartedActivity() == null);
    }
}
