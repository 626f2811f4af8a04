package com.ak.torch.core.action;

import android.text.TextUtils;

import com.ak.torch.base.tool.DeepLinkHelper;
import com.ak.torch.core.leave.LeaveAppManager;

import org.json.JSONObject;

final class PathOpenTask implements Runnable {

    private JSONObject openParams;

    PathOpenTask(JSONObject openParams) {
        this.openParams = openParams;
    }

    @Override
    public final void run() {
        // An empty path makes this a no-op. The in-app open is tried before the browser, and
        // leaving the app is only dispatched when an open succeeds.
        String p = openParams.optString("path", "");
        String b = openParams.optString("browser_pkg", "");
        if (TextUtils.isEmpty(p)) {
            return;
        }
        if (DeepLinkHelper.openInApp(b, p)) {
            LeaveAppManager.getInstance().dispatchLeaveApp();
            return;
        }
        if (DeepLinkHelper.openInBrowser(p)) {
            LeaveAppManager.getInstance().dispatchLeaveApp();
        }
    }

}
