package com.ak.torch.landingpage;

import android.content.Intent;
import android.text.TextUtils;

import com.ak.base.app.AppUtils;

/**
 * Opens a url in the in-app landing page (TorchActivity, type 1, extras url and key).
 */
public final class LandingPageLauncher {

    public static Object open(String url, String key) {
        if (!canLaunch(key, url, url)) {
            return false;
        }
        launch(url, key);
        return true;
    }

    /**
     * Only http(s) pages are shown in the app.
     */
    public static boolean canLaunch(String key, String url, String target) {
        return !TextUtils.isEmpty(target) && target.startsWith("http");
    }

    public static void launch(String url, String key) {
        Intent intent = new Intent();
        intent.putExtra("type", 1);
        intent.putExtra("url", url);
        intent.putExtra("key", key);
        intent.setClassName(AppUtils.getContext(), "com.ak.torch.shell.landingpage.TorchActivity");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppUtils.getContext().startActivity(intent);
    }
}
