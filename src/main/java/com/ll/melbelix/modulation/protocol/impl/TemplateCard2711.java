/*
 * Card with no attributes beyond TemplateCardBase; its parseCardAttr does nothing and its false
 * result is ignored.
 */
package com.ll.melbelix.modulation.protocol.impl;

import com.ll.melbelix.modulation.protocol.base.TemplateCardBase;

import org.json.JSONObject;

public class TemplateCard2711 extends TemplateCardBase {

    public TemplateCard2711() {
    }

    @Override
    protected boolean parseCardAttr( JSONObject jsonObject ) {
        return false;
    }

}
