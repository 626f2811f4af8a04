/*
 * Gson-filled data for the new-user gift activity. CloudActivityHelper uses the pop-up image URL
 * for the banner and the act_url as the page opened after login.
 */
package com.ll.melbelix.modulation.model.bean.activity;

import com.google.gson.annotations.SerializedName;

/**
 * 新用户福利活动
 */
public class NewUserGiftActivity extends AbstractActivity {

    @SerializedName("id")
    private String id;
    /*
    新用户福利活动引导页面
     */
    @SerializedName("act_url")
    private String actUrl;
    /*
    浮窗的背景图
     */
    @SerializedName("gift_pop_banner")
    private String giftPopBanner;

    public String getActUrl() {
        return actUrl;
    }

    public String getGiftPopBanner() {
        return giftPopBanner;
    }

    public String getId() {
        return id;
    }
}
