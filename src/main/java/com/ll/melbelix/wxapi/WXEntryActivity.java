package com.ll.melbelix.wxapi;

import com.ll.melbelix.social.platform.wechat.WechatCallbackActivity;

/**
 * 微信回调的 Activity
 */
public class WXEntryActivity extends WechatCallbackActivity {
}
