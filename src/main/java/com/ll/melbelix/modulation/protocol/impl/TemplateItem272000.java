/*
 * Reads title, description, activity url and icon url from item_attr as strings, each empty when
 * its key is absent.
 */
package com.ll.melbelix.modulation.protocol.impl;

import com.ll.melbelix.modulation.protocol.base.TemplateItemBase;

import org.json.JSONObject;

public class TemplateItem272000 extends TemplateItemBase {

    private String title;
    private String desc;
    private String actUrl;
    private String iconUrl;

    public TemplateItem272000() {
    }

    @Override
    protected boolean parseItemAttr( JSONObject jsonObject ) {

        title = jsonObject.optString( "title" );
        // iconUrl comes from the gift_banner key, not a key named after the field.
        iconUrl = jsonObject.optString( "gift_banner" );
        desc = jsonObject.optString( "desc" );
        actUrl = jsonObject.optString( "act_url" );

        return true;
    }

    public String getActUrl() {
        return actUrl;
    }

    public String getDesc() {
        return desc;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getTitle() {
        return title;
    }

}
