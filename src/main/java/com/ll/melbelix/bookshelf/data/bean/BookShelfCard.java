/*
 * Gson-mapped card for the bookshelf response. Each field is filled from the JSON key in its
 * SerializedName annotation. Every value except is_login arrives as a string, so keys that look
 * numeric, such as days or left, are not parsed here.
 */
package com.ll.melbelix.bookshelf.data.bean;

import com.google.gson.annotations.SerializedName;

public class BookShelfCard {
    @SerializedName("duration_text")
    private String durationText;

    @SerializedName("text")
    private String text;

    @SerializedName("icon")
    private String icon;

    @SerializedName("button_text")
    private String buttonText;

    @SerializedName("act_url")
    private String actUrl;

    @SerializedName("days")
    private String days;

    @SerializedName("state")
    private String state;

    @SerializedName("left")
    private String left;


    /**
     * is_login is the only int field; when the key is missing, Gson leaves it at 0.
     */
    @SerializedName("is_login")
    private int isLogin;

    public String getDurationText() {
        return durationText;
    }

    /**
     * Replaces the value Gson read from is_login; getIsLogin returns whatever was last stored,
     * whether parsed or set.
     */
    public void setIsLogin(int login) {
        isLogin = login;
    }

    public void setDurationText(String durationText) {
        this.durationText = durationText;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public String getActUrl() {
        return actUrl;
    }

    public void setActUrl(String actUrl) {
        this.actUrl = actUrl;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getLeft() {
        return left;
    }

    public void setLeft(String left) {
        this.left = left;
    }

    public int getIsLogin() {
        return isLogin;
    }
}
