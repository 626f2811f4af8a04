/*
 * Controller for an ad whose content may name a linked image in its "linkedimg" field. When it is
 * shown as the primary instance of a cacheType 2 ad, it first asks the ad space's offline task to
 * run at once. For a data source that is not downloadable, it then deletes today's offline folder,
 * and only after that does the base controller report the show.
 */
package com.ak.torch.plak.interaction;

import android.text.TextUtils;
import android.view.View;

import com.ak.base.io.FileUtils;
import com.velraria.base.utils.DateUtils;
import com.ak.torch.base.ad.SplashLinkAdapter;
import com.ak.torch.base.config.PathManager;
import com.ak.torch.base.model.BaseAd;
import com.ak.torch.plak.offline.OfflineTaskManager;
import com.ak.torch.plak.offline.SplashOfflineTask;

import org.json.JSONObject;

import java.io.File;

public final class LinkedImageAdController extends PlakAdController implements SplashLinkAdapter {

    public LinkedImageAdController(BaseAd ba, int position) {
        super(ba, position);
    }

    /**
     * Marks the controller secondary, which keeps onAdShowed here away from offline state and
     * makes the base class send show event 11 instead of 10.
     */
    public LinkedImageAdController(BaseAd ba, int position, byte b) {
        super(ba, position);
        secondary = true;
    }

    @Override
    public final boolean isLinked() {
        return !TextUtils.isEmpty(getContent().optString("linkedimg", ""));
    }

    @Override
    public final String getLinkedImage() {
        return getContent().optString("linkedimg", "");
    }

    @Override
    public final JSONObject getContent() {
        return super.getContent();
    }

    @Override
    public final void onAdShowed(View root, boolean hasWindowFocus, int visibility) {
        if (cacheType == 2 && !secondary) {
            SplashOfflineTask task = OfflineTaskManager.getInstance().getTask(adData.getMeta().getAdSpaceId());
            if (task != null) {
                task.runImmediateOffline();
            }
            // Today's folder is the offline dir followed by the date as yyyy-MM-dd, the same form
            // SingleProcessOfflineTask compares folder names against.
            if (!adData.getDataSource().isDownloadable())
                FileUtils.deleteRecursively(new File(PathManager.getOfflineDir(adData.getMeta().getAdSpaceId()) + DateUtils.getFutureDate("yyyy-MM-dd", 0)));
        }

        super.onAdShowed(root, hasWindowFocus, visibility);
    }
}
