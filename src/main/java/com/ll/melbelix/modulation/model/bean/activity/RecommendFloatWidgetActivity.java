/*
 * Gson-filled settings for the recommended floating widget: title, background image, action URL
 * and a login requirement. CloudActivityHelper forwards the whole object in an RxBus event. A
 * missing need_login key reads as false.
 */
package com.ll.melbelix.modulation.model.bean.activity;

import com.google.gson.annotations.SerializedName;

/**
 *  云控推荐浮动挂件数据描述
 */

public class RecommendFloatWidgetActivity extends AbstractActivity {

    /**
     * 浮动挂件的一些配置.
     */
    @SerializedName("title")
    private String title;

    @SerializedName("bg_img_url")
    private String bgImgUrl;

    @SerializedName("action_url")
    private String actionUrl;


    /**
     * 是用来控制当前活动，是否需要用户进行登录后可以展示.
     */
    @SerializedName("need_login")
    private boolean needLogin;

    public String getActionUrl() {
        return actionUrl;
    }

    public String getBgImgUrl() {
        return bgImgUrl;
    }

    public boolean getNeedLogin() {
        return needLogin;
    }

    public String getTitle() {
        return title;
    }
}
