/*
 * Saves one ad for offline use within its constructor: it writes the ad JSON to a file under the
 * ad space's offline folder and may also download the ad's media. The folder is named by the data
 * source's btnText, and the file by title, source and create time with a ".d" suffix. Both paths
 * must resolve inside the offline dir, or nothing is saved. When the active network type is not 1
 * and the space's task has autoOffline off, only the JSON is written.
 */
package com.ak.torch.plak.offline;

import android.text.TextUtils;

import com.ak.base.io.FileUtils;
import com.ak.base.log.Logger;
import com.velraria.base.utils.NetworkUtils;
import com.ak.torch.base.config.PathManager;
import com.ak.torch.base.download.DownloadManager;
import com.ak.torch.base.model.BaseAd;
import com.ak.torch.core.loader.splash.WifiDownloadManager;

import java.io.File;
import java.io.IOException;

import org.json.JSONObject;

public final class OfflineAdSaver {
    private BaseAd adData;

    private File offlineFile;

    private String saveDir;

    public OfflineAdSaver(BaseAd ad) {
        adData = ad;
        String path = PathManager.getOfflineDir(adData.getMeta().getAdSpaceId());
        saveDir = PathManager.getAdResPicDir();
        File dir = new File(path + ad.getDataSource().getBtnText());
        offlineFile = new File(PathManager.getOfflineDir(adData.getMeta().getAdSpaceId()) + ad.getDataSource().getBtnText() + "/" + ad.getDataSource().getTitle() + "_"
                + ad.getDataSource().getSource() + "_" + ad.getDataSource().getCreateTime() + ".d");
        File baseDir = new File(path);
        // The check runs on canonical paths, so segments such as "../" inside btnText or title are
        // resolved before being compared.
        if (!isWithin(baseDir, dir) || !isWithin(baseDir, offlineFile)) {
            Logger.debug("offline ad path outside offline dir");
            return;
        }
        if (dir.exists() && !isWithin(dir, baseDir))
            FileUtils.deleteRecursively(dir);

        SplashOfflineTask task = OfflineTaskManager.getInstance().getTask(adData.getMeta().getAdSpaceId());

        // When no task is registered for the space, downloads go ahead whatever the network type.
        if (NetworkUtils.getActiveNetworkType() != 1 && (task != null && !task.autoOffline)) {
            saveAdInfo();
            return;
        }

        // An empty btnText would make the folder the offline dir itself, so the method stops
        // there. The offline dir itself is not deleted above.
        if (adData.getDataSource().getBtnText().length() == 0) {
            Logger.debug("adinfo为空");
            return;
        }

        JSONObject json = adData.getTorchAd().getContentJson(true);

        String contentimg = json.optString("contentimg", "");
        if (!TextUtils.isEmpty(contentimg)) {
            // Images go through DownloadManager and the video through WifiDownloadManager with its
            // md5; all of them land in the ad picture dir, not in the offline folder, and empty
            // fields are skipped.
            DownloadManager.getInstance().download(contentimg, saveDir, "", "", null);
        }

        String video = json.optString("video", "");
        String video_md5 = json.optString("video_md5", "");
        if (!TextUtils.isEmpty(video)) {
            WifiDownloadManager.getInstance().addTask(new WifiDownloadManager.DownloadRequest(video, saveDir, "", "", video_md5), null);
        }

        String logo = json.optString("logo", "");
        if (!TextUtils.isEmpty(logo)) {
            DownloadManager.getInstance().download(logo, saveDir, "", "", null);
        }

        String linkedimg = json.optString("linkedimg", "");
        if (!TextUtils.isEmpty(linkedimg)) {
            DownloadManager.getInstance().download(linkedimg, saveDir, "", "", null);
        }

        String iconUrl = json.optString("icon", "");
        if (!TextUtils.isEmpty(iconUrl)) {
            DownloadManager.getInstance().download(iconUrl, saveDir, "", "", null);
        }
        saveAdInfo();
    }

    /**
     * Compares canonical paths and appends a separator to the base, so a sibling such as off2 does
     * not count as inside off; equal paths do count. An IOException yields false, which makes the
     * constructor give up.
     */
    private static boolean isWithin(File base, File file) {
        try {
            String basePath = base.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return filePath.equals(basePath) || filePath.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Write failures are logged and swallowed, so the constructor does not throw on a failed save.
     */
    private void saveAdInfo() {
        try {
            FileUtils.writeString(offlineFile, adData.getJson().toString());
            Logger.debug("offline ad save over. ");
        } catch (IOException e) {
            Logger.logThrowable(e);

        }
    }
}
