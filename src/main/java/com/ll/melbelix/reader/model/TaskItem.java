/*
 * Gson model of one reader task: display text, image, source, tags, button label, action link,
 * reward coins, duration and eid, plus counters that ReaderOffsetManager reads and changes; the
 * rest is plain getter and setter pairs.
 */
package com.ll.melbelix.reader.model;

import com.google.gson.annotations.SerializedName;

public class TaskItem {
    @SerializedName("title")
    private String title;

    @SerializedName("desc")
    private String desc;

    @SerializedName("img")
    private String img;

    @SerializedName("source")
    private String source;

    @SerializedName("tags")
    private String tags;

    /**
     * Remaining displays: ReaderOffsetManager decrements it on every pick and during offset
     * replay, and skips items at 0.
     */
    @SerializedName("show_times")
    private int showTimes;

    @SerializedName("duration")
    private int duration;

    @SerializedName("coins")
    private int coins;

    @SerializedName("eid")
    private String eid;

    @SerializedName("act_url")
    private String actUrl;

    @SerializedName("need_login")
    private int needLogin;

    /**
     * When 0, ReaderOffsetManager skips the item while the user is logged in.
     */
    @SerializedName("login_show")
    private int loginShow;

    /**
     * Not annotated, so Gson matches it by the field name progress; ReaderOffsetManager overwrites
     * it with the group's type on each pick.
     */
    private int progress;

    @SerializedName("button")
    private String button;

    public String getTitle() {
        return title;
    }

    public void setShowTimes(int showTimes) {
        this.showTimes = showTimes;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setNeedLogin(int needLogin) {
        this.needLogin = needLogin;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getImg() {
        return img;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getTags() {
        return tags;
    }

    public void setCoins(int coins) {
        this.coins = coins;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getSource() {
        return source;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getShowTimes() {
        return showTimes;
    }

    public void setButton(String button) {
        this.button = button;
    }

    public void setLoginShow(int loginShow) {
        this.loginShow = loginShow;
    }

    public int getNeedLogin() {
        return needLogin;
    }

    public void setActUrl(String actUrl) {
        this.actUrl = actUrl;
    }

    public String getButton() {
        return button;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    public int getDuration() {
        return duration;
    }

    public int getCoins() {
        return coins;
    }

    public String getActUrl() {
        return actUrl;
    }

    public String getEid() {
        return eid;
    }

    public int getProgress() {
        return progress;
    }

    public int getLoginShow() {
        return loginShow;
    }
}
