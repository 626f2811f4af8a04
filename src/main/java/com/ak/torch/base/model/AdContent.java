package com.ak.torch.base.model;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.ak.base.log.Logger;
import com.velraria.base.utils.JsonUtils;
import com.ak.torch.base.download.DownloadManager;
import com.ak.torch.base.config.PathManager;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告内容，包含原始素材和素材的本地化处理（包括素材本地替换）.
 */
public final class AdContent {

    private JSONObject originalJson = new JSONObject();
    private JSONObject json = new JSONObject();

    public AdContent() {

    }

    public AdContent(@NonNull JSONObject json) {
        // The given object is kept by reference, so changes made through it are shared with the
        // caller.
        this.originalJson = json;
        try {
            // Round-trips through a string to get an independent copy, so localizing paths never
            // alters the original. If parsing fails, the copy starts empty.
            this.json = new JSONObject(json.toString());
        } catch (JSONException e) {
            this.json = new JSONObject();
        }
        replaceWithLocalFile(this.json, "contentimg");
        replaceWithLocalFile(this.json, "logo");
        replaceWithLocalFile(this.json, "linkedimg");
        replaceWithLocalFile(this.json, "video");
        replaceWithLocalFile(this.json, "icon");
    }

    private void putBoth(String key, Object value) {
        JsonUtils.putSafely(originalJson, key, value);
        JsonUtils.putSafely(json, key, value);
    }

    public void setTitle(String title) {
        putBoth("title", title);
    }

    public void setWidth(int width) {
        // -1 means unset and leaves both objects unchanged, so an earlier w value survives.
        if (width != -1) putBoth("w", width);
    }

    public void setHeight(int height) {
        if (height != -1) putBoth("h", height);
    }

    public void setImgs(JSONArray imgs) {
        putBoth("imgs", imgs);
        replaceWithLocalFile(json, "imgs");
    }

    public void setPlacementId(int plid) {
        putBoth("plid", plid);
    }

    public void setBtnText(String btnText) {
        putBoth("btntext", btnText);
    }

    public void setDesc(String desc) {
        putBoth("desc", desc);
    }

    public void setContentImg(String contentImg) {
        putBoth("contentimg", contentImg);
        replaceWithLocalFile(json, "contentimg");
    }

    public void setLogo(String logo) {
        putBoth("logo", logo);
        replaceWithLocalFile(json, "logo");
    }

    public void setVideo(String video) {
        // Written only to the localized copy, so the original keeps whatever video value it had.
        JsonUtils.putSafely(json, "video", video);
        replaceWithLocalFile(json, "video");
    }

    public void setExtText(String extText) {
        putBoth("ext_text", extText);
    }

    public void setIcon(String iconUrl) {
        // Stored as given. Unlike logo, no local-file lookup runs here, so only the constructor
        // localizes icon.
        putBoth("icon", iconUrl);
    }

    /**
     * 将网络素材路径替换为本地文件路径
     */
    private static void replaceWithLocalFile(JSONObject json, String key) {
        try {
            String imgOnline = json.optString(key, "");
            if (!TextUtils.isEmpty(imgOnline)) {
                String localFile = "";
                if (!imgOnline.startsWith("file://")) {
                    // Scans the download directory. The first file the download manager reports as
                    // complete for this URL wins, and listFiles gives no order guarantee.
                    File[] files = new File(PathManager.getAdResPicDir()).listFiles();
                    // listFiles returns null when the directory is missing or unreadable, and in
                    // that case no replacement happens.
                    if (files != null) {
                        for (int i = 0; i < files.length; i++) {
                            if (DownloadManager.getInstance().isCompleteFile(files[i].getName(), imgOnline)) {
                                localFile = "file://" + files[i].getAbsolutePath();
                                break;
                            }
                        }
                    }
                    // With no match the online URL stays, so readers of the localized JSON must
                    // accept either form.
                    if (!TextUtils.isEmpty(localFile)) {
                        json.put(key, localFile);
                    }
                }
            }
        } catch (JSONException e) {
            Logger.logThrowable(e);
        }
    }

    /**
     * 获取原始/本地化后的json.
     *
     * @param isOriginal 是否获取原始json
     */
    public @NonNull
    JSONObject getJson(boolean isOriginal) {
        return isOriginal ? originalJson : json;
    }

    public String getTitle() {
        return json.optString("title");
    }

    public String getContentImg() {
        return json.optString("contentimg");
    }
}
