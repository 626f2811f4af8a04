/*
 * Card adding nothing to TemplateCardBase parsing; parseCardAttr does nothing and
 * TemplateCardBase.parse ignores its false result.
 */
package com.ll.melbelix.modulation.protocol.impl;

import com.ll.melbelix.modulation.protocol.base.TemplateCardBase;

import org.json.JSONObject;

/**
 * 书籍信息(7010)
 *
 */
public class TemplateCard7010 extends TemplateCardBase {

    public TemplateCard7010() {
    }

    @Override
    protected boolean parseCardAttr( JSONObject jsonObject ) {
        return false;
    }

}
