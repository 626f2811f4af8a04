/*
 * Replays downloads queued in WifiDownloadManager's cache. When the active network type is 1, each
 * cached key is parsed back into a DownloadRequest and handed to DownloadManager with an
 * MD5-checking callback.
 */
package com.ak.torch.core.loader.splash;

import com.ak.base.log.Logger;
import com.ak.base.task.SingleRunTask;
import com.velraria.base.utils.NetworkUtils;
import com.ak.torch.base.config.PathManager;
import com.ak.torch.base.download.DownloadManager;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

final class WaitingListTask extends SingleRunTask {

    private WifiDownloadManager manager;

    WaitingListTask(WifiDownloadManager wifiDownloadManager, String taskKey) {
        super(taskKey, 1000L);
        this.manager = wifiDownloadManager;
    }

    @Override
    protected final void onRun() {
        if (NetworkUtils.getActiveNetworkType() == 1) {
            // Each key is a request serialized as JSON by WifiDownloadManager.addTask, stored with
            // an empty value.
            Iterator<String> iterator = manager.downloadCache.loadAll().keys();
            manager.downloadCache.close();
            Logger.debug("startWaitingList..");
            while (iterator.hasNext()) {
                try {
                    JSONObject json = new JSONObject(iterator.next());
                    WifiDownloadManager.DownloadRequest request = new WifiDownloadManager.DownloadRequest(json);
                    // Replayed downloads get a DownloadCallback carrying only the MD5, so a
                    // mismatching file is deleted but no caller listener is notified.
                    DownloadManager.getInstance().download(request.url, request.fileDir, request.fileName, request.key,
                            new WifiDownloadManager.DownloadCallback(request.fileMD5));
                } catch (JSONException e) {
                    // malformed entries are skipped
                }
            }
        }
    }

    @Override
    protected final String getFilePrefix() {
        return PathManager.getSingleDir();
    }
}
