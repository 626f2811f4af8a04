/*
 * Reads an image url, an activity url and a login requirement from item_attr. The fields stay
 * null, or 0 for needLogin, when item_attr is absent.
 */
package com.ll.melbelix.modulation.protocol.impl;

import com.ll.melbelix.modulation.protocol.base.TemplateItemBase;

import org.json.JSONObject;

public class TemplateItem271000 extends TemplateItemBase {

    public TemplateItem271000() {
    }

    /**
     * 是否需要登录
     */
    private int needLogin = 0;

    /**
     * 图片url
     */
    private String bannerUrl;
    /**
     * 活动url
     */
    private String actUrl;

    @Override
    protected boolean parseItemAttr( JSONObject jsonObject ) {

        bannerUrl = jsonObject.optString( "banner_url" );
        actUrl = jsonObject.optString( "act_url" );

        try {
            // is_login is read as a string, so both "1" and 1 give 1; a missing or non-numeric
            // value throws, the exception is swallowed, and needLogin stays 0.
            needLogin = Integer.parseInt( jsonObject.optString( "is_login" ) );
        } catch ( Exception exception ) {
        }
        return true;
    }

    public String getActUrl() {
        return actUrl;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public int getNeedLogin() {
        return needLogin;
    }

}
