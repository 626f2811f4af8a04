package com.ak.torch.core.action;

import android.text.TextUtils;

import com.ak.torch.base.tool.DeepLinkHelper;
import com.ak.torch.core.leave.LeaveAppManager;

import org.json.JSONObject;

final class PathOpenTask implements Runnable {

    private JSONObject o;

    PathOpenTask(JSONObject o) {
        this.o = o;
    }

    @Override
    public final void run() {
        // An empty path makes this a no-op. The in-app open is tried before the browser, and
        // leaving the app is only dispatched when an open succeeds.
        String p = o.optString("path", "");
        String b = o.optString("browser_pkg", "");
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
