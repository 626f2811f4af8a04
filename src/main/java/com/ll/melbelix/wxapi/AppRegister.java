/*
 * Responds to any broadcast it receives by creating a WeChat API object for the context, with no
 * app id and with signature checking on.
 */
package com.ll.melbelix.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        WXAPIFactory.createWXAPI(context, null, true);
    }
}
