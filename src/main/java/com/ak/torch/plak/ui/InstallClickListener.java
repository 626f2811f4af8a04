/*
 * Handles the Open button. It looks up the ad cached under the page's cacheKey, and only when that
 * ad exists and handleClick accepts it with the package from the ad's listener does it report the
 * app as activated and dispatch the leave-app notification.
 */
package com.ak.torch.plak.ui;

import android.view.View;

import com.ak.torch.base.model.BaseAd;
import com.ak.torch.core.action.AdActionHandler;
import com.ak.torch.core.leave.LeaveAppManager;
import com.ak.torch.core.cache.AdCache;

final class InstallClickListener implements View.OnClickListener{

    private InstalledActivity activity;

    InstallClickListener(InstalledActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        BaseAd ad = AdCache.getAd(activity.cacheKey);
        new AdActionHandler();
        if (ad != null && AdActionHandler.handleClick(ad, ad.getDataSource().getAdListener().appPkg)) {
            AdActionHandler.onAppActivated(ad);
            LeaveAppManager.getInstance().dispatchLeaveApp();
        }
    }
}
