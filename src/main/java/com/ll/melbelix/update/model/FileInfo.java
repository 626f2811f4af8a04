/*
 * Gson-mapped description of a downloadable file. UpdateManager skips the download unless md5 is
 * non-empty, then passes md5 to getTmpApk and url to the download.
 */
package com.ll.melbelix.update.model;

import com.google.gson.annotations.SerializedName;

/**
 * 检查更新返回的文件信息
 */
public class FileInfo {

    @SerializedName("filename")
    private String filename;

    @SerializedName("md5")
    private String md5;

    @SerializedName("url")
    private String url;

    //时间戳
    @SerializedName("ts")
    private long timestamp;

    public String getFilename() {
        return filename;
    }

    public String getMd5() {
        return md5;
    }

    public String getUrl() {
        return url;
    }

    public long getTimestamp() {
        return timestamp;
    }

}
