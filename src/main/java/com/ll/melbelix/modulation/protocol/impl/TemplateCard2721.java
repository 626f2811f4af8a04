/*
 * Card with no attributes beyond TemplateCardBase; parseCardAttr is a no-op whose false return
 * parse ignores.
 */
package com.ll.melbelix.modulation.protocol.impl;

import com.ll.melbelix.modulation.protocol.base.TemplateCardBase;

import org.json.JSONObject;

public class TemplateCard2721 extends TemplateCardBase {

    public TemplateCard2721() {
    }

    @Override
    protected boolean parseCardAttr( JSONObject jsonObject ) {
        return false;
    }

}
