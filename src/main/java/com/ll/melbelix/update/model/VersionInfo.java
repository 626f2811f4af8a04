/*
 * Gson-mapped package description returned by the update check, with a getter and setter for each
 * field, keyed by the JSON names in the annotations. Most values, including versioncode, size and
 * is_force, arrive as strings; notify_when_down and show_in_update are ints, and push_tips is a
 * string array. UpdateManager treats a null url as no update and passes url, isForce, versionName
 * and message to UpdateDialogFragment. For a direct download it hands the whole object to
 * BookInfo.fromRemote.
 */
package com.ll.melbelix.update.model;

import com.google.gson.annotations.SerializedName;

/**
 * 检查更新返回的软件包信息
 */
public class VersionInfo {

    public void setNotifyWhenDown(int notifyWhenDown) {
        this.notifyWhenDown = notifyWhenDown;
    }

    /**
     * Parsed from the JSON key id, so renaming the field leaves parsing unchanged but editing the
     * annotation does not.
     */
    @SerializedName("id")
    private String versionId;

    public void setVersionId(String versionId) {
        this.versionId = versionId;
    }

    public String getVersionId() {
        return versionId;
    }

    public void setPushTips(String[] pushTips) {
        this.pushTips = pushTips;
    }

    @SerializedName("md5")
    private String md5;

    public void setShowInUpdate(int showInUpdate) {
        this.showInUpdate = showInUpdate;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getMd5() {
        return md5;
    }

    /**
     * UpdateManager reads a null url as already up to date; any non-null value, even an empty one,
     * goes on to the dialog-or-download decision.
     */
    @SerializedName("url")
    private String url;

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    @SerializedName("channel_id")
    private String channelId;

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelId() {
        return channelId;
    }

    @SerializedName("message")
    private String message;

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @SerializedName("versioncode")
    private String versionCode;

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionCode() {
        return versionCode;
    }

    @SerializedName("versionname")
    private String versionName;

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getVersionName() {
        return versionName;
    }

    /**
     * Raw string from is_force; callers read it through isForce().
     */
    @SerializedName("is_force")
    private String isForce;

    /**
     * Only the exact string "0" means optional. "0" gives false, while "1", "" or a missing key
     * (null) give true, so an absent is_force makes the update forced. The boxed result is never
     * null.
     */
    public Boolean isForce() {
        //is_force不为"0"时为强制升级
        return !"0".equals(isForce);
    }

    public void setIsForce(String isForce) {
        this.isForce = isForce;
    }

    @SerializedName("size")
    private String size;

    public void setSize(String size) {
        this.size = size;
    }

    public String getSize() {
        return size;
    }

    public void setLaterButton(String laterButton) {
        this.laterButton = laterButton;
    }

    /**
     * Stays null when push_tips is missing from the response.
     */
    @SerializedName("push_tips")
    private String[] pushTips;

    public String[] getPushTips() {
        return pushTips;
    }

    @SerializedName("later_button")
    private String laterButton;

    public String getLaterButton() {
        return laterButton;
    }

    @SerializedName("upgrade_type")
    private String upgradeType;

    public void setUpgradeType(String upgradeType) {
        this.upgradeType = upgradeType;
    }

    public String getUpgradeType() {
        return this.upgradeType;
    }

    @SerializedName("logo_url")
    private String logoUrl;

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getLogoUrl() {
        return this.logoUrl;
    }

    @SerializedName("manual_logo_url")
    private String manualLogoUrl;

    public void setManualLogoUrl(String manualLogoUrl) {
        this.manualLogoUrl = manualLogoUrl;
    }

    public String getManualLogoUrl() {
        return this.manualLogoUrl;
    }

    /**
     * These two are ints, so absent keys leave them at 0.
     */
    @SerializedName("notify_when_down")
    private int notifyWhenDown;

    @SerializedName("show_in_update")
    private int showInUpdate;

    @SerializedName("update_time_format")
    private String updateTimeFormat;

    public void setUpdateTimeFormat(String updateTimeFormat) {
        this.updateTimeFormat = updateTimeFormat;
    }

    public int getNotifyWhenDown() {
        return notifyWhenDown;
    }

    public int getShowInUpdate() {
        return showInUpdate;
    }

    public String getUpdateTimeFormat() {
        return updateTimeFormat;
    }

}
