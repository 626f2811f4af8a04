/*
 * Holds one download task as a mutable bean that DownloadTaskDao fills from and writes to the
 * downloadTask table. Every setter returns the same object for chaining, and setFileName alone
 * transforms its input before storing it.
 */
package com.ak.download.model;

import com.velraria.base.utils.StringUtils;

/**
 * 下载任务信息
 */
public final class DownloadTaskInfo {

    /**
     * -1 marks a task that has not been read from the database; queryTask sets it from the row's
     * task_id.
     */
    private int taskId = -1;
    /**
     * Strings start empty rather than null, but setters store whatever they are given. Rows read
     * back by queryTask can also give null for NULL columns, such as the columns the helper's
     * upgrade adds to older rows.
     */
    private String url = "";
    private String markId = "";
    private String mimeType = "";
    private String fileName = "";
    private String filePath = "";
    private long fileSize = 0;
    private long startTime = 0;
    private long finishTime = 0;
    private int status = 0;
    /**
     * No setter exists here, so every instance reports true and buildValues always stores true.
     */
    private boolean needRestart = true;
    private String packageName = "";
    private String extra = "";
    private String extra2 = "";
    private String extra3 = "";
    private String extra4 = "";
    private String extra5 = "";
    /**
     * The DAO uses this as the lookup value for its exists, update and delete calls, so it should
     * be unique per task; saveTask rejects a second task with the same key.
     */
    private String key = "";
    private String tag = "";
    /**
     * Stored in the app_md5 column, which older files only have after the helper's upgrade has
     * added it.
     */
    private String appMd5 = "";

    public final int getTaskId() {
        return taskId;
    }

    /**
     * Values set by callers before saveTask are not stored, because the insert leaves task_id to
     * SQLite.
     */
    public final DownloadTaskInfo setTaskId(int taskId) {
        this.taskId = taskId;
        return this;
    }

    public final DownloadTaskInfo setUrl(String url) {
        this.url = url;
        return this;
    }

    public final DownloadTaskInfo setMarkId(String markId) {
        this.markId = markId;
        return this;
    }

    public final DownloadTaskInfo setMimeType(String mimeType) {
        this.mimeType = mimeType;
        return this;
    }

    public final DownloadTaskInfo setFileName(String fileName) {
        // The name is sanitized first, and only a sanitized name ending exactly in .apk is then
        // URL-decoded; the check is case-sensitive, so a.apk is decoded while a.APK or a.apk.tmp
        // is stored only sanitized.
        String decodeName = StringUtils.sanitizeFileName(fileName);
        if (decodeName.endsWith(".apk")) {
            decodeName = StringUtils.urlDecode(decodeName);
        }
        this.fileName = decodeName;
        return this;
    }

    public final DownloadTaskInfo setFilePath(String filePath) {
        this.filePath = filePath;
        return this;
    }

    public final DownloadTaskInfo setFileSize(long fileSize) {
        this.fileSize = fileSize;
        return this;
    }

    public final DownloadTaskInfo setStartTime(long startTime) {
        this.startTime = startTime;
        return this;
    }

    public final DownloadTaskInfo setFinishTime(long finishTime) {
        this.finishTime = finishTime;
        return this;
    }

    public final DownloadTaskInfo setStatus(int status) {
        this.status = status;
        return this;
    }

    public final DownloadTaskInfo setPackageName(String packageName) {
        this.packageName = packageName;
        return this;
    }

    public final DownloadTaskInfo setExtra(String extra) {
        this.extra = extra;
        return this;
    }

    public final DownloadTaskInfo setExtra2(String extra2) {
        this.extra2 = extra2;
        return this;
    }

    public final DownloadTaskInfo setExtra3(String extra3) {
        this.extra3 = extra3;
        return this;
    }

    public final DownloadTaskInfo setExtra4(String extra4) {
        this.extra4 = extra4;
        return this;
    }

    public final DownloadTaskInfo setExtra5(String extra5) {
        this.extra5 = extra5;
        return this;
    }

    public final DownloadTaskInfo setKey(String key) {
        this.key = key;
        return this;
    }

    public final DownloadTaskInfo setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public final DownloadTaskInfo setAppMd5(String appMd5) {
        this.appMd5 = appMd5;
        return this;
    }

    public final String getUrl() {
        return url;
    }

    public final String getMarkId() {
        return markId;
    }

    public final String getMimeType() {
        return mimeType;
    }

    public final String getFileName() {
        return fileName;
    }

    public final String getFilePath() {
        return filePath;
    }

    public final long getFileSize() {
        return fileSize;
    }

    public final long getStartTime() {
        return startTime;
    }

    public final long getFinishTime() {
        return finishTime;
    }

    public final int getStatus() {
        return status;
    }

    public final boolean isNeedRestart() {
        return needRestart;
    }

    public final String getPackageName() {
        return packageName;
    }

    public final String getExtra() {
        return extra;
    }

    public final String getTag() {
        return tag;
    }

    public final String getExtra2() {
        return extra2;
    }

    public final String getExtra3() {
        return extra3;
    }

    public final String getExtra4() {
        return extra4;
    }

    public final String getExtra5() {
        return extra5;
    }

    public final String getKey() {
        return key;
    }

    public final String getAppMd5() {
        return appMd5;
    }

    @Override
    public final String toString() {
        // Labels use an m prefix and some differ from the field names, such as mReStart for
        // needRestart and mAppMD5 for appMd5, so log searches must use these labels.
        return "AKDownloadTaskInfo{" +
                "mTaskId=" + taskId +
                ", mMarkId='" + markId + '\'' +
                ", mUrl='" + url + '\'' +
                ", mMimeType='" + mimeType + '\'' +
                ", mFileName='" + fileName + '\'' +
                ", mFilePath='" + filePath + '\'' +
                ", mFileSize=" + fileSize +
                ", mStartTime=" + startTime +
                ", mFinishTime=" + finishTime +
                ", mStatus=" + status +
                ", mReStart=" + needRestart +
                ", mPackageName='" + packageName + '\'' +
                ", mExtra='" + extra + '\'' +
                ", mExtra2='" + extra2 + '\'' +
                ", mExtra3='" + extra3 + '\'' +
                ", mExtra4='" + extra4 + '\'' +
                ", mExtra5='" + extra5 + '\'' +
                ", mKey='" + key + '\'' +
                ", mTag='" + tag + '\'' +
                ", mAppMD5='" + appMd5 + '\'' +
                '}';
    }
}
