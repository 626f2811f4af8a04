/*
 * Maps the whole item_attr object onto a BookDetail with Gson; it is registered for several ids in
 * TemplateDefine and extended by TemplateItem710100.
 */
package com.ll.melbelix.modulation.protocol.impl;

import com.google.gson.Gson;
import com.ll.melbelix.model.bean.BookDetail;
import com.ll.melbelix.modulation.protocol.base.TemplateItemBase;

import org.json.JSONObject;

/**
 * 书籍信息(7010)
 */
public class TemplateItem710000 extends TemplateItemBase {

    private BookDetail bookDetailBean;

    public TemplateItem710000() {
    }

    @Override
    protected boolean parseItemAttr( JSONObject jsonObject ) {

        try {
            // Any Gson failure is swallowed, leaving bookDetailBean null while parseItemAttr still
            // returns true.
            bookDetailBean = new Gson().fromJson( jsonObject.toString(), BookDetail.class );
        } catch ( Throwable throwable ) {
        }

        return true;
    }

    public BookDetail getBookDetailBean() {
        return bookDetailBean;
    }

}
