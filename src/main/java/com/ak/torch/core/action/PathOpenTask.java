/*
 * Runnable that opens a path read from JSON, first with DeepLinkHelper.openInApp using the given
 * browser package, then with openInBrowser, notifying leave-app listeners when either succeeds.
 */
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
        // Missing keys default to empty strings; an empty path ends the task with no attempt,
        // while an empty browser package is still passed to openInApp.
        String path = openParams.optString("path", "");
        String browserPkg = openParams.optString("browser_pkg", "");
        if (TextUtils.isEmpty(path)) {
            return;
        }
        // Returning after the first success means leave-app is dispatched at most once per run.
        if (DeepLinkHelper.openInApp(browserPkg, path)) {
            LeaveAppManager.getInstance().dispatchLeaveApp();
            return;
        }
        if (DeepLinkHelper.openInBrowser(path)) {
            LeaveAppManager.getInstance().dispatchLeaveApp();
        }
    }

}
