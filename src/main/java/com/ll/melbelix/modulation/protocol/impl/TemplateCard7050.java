/*
 * Card with no attributes beyond TemplateCardBase; parseCardAttr is a no-op whose false return is
 * ignored.
 */
package com.ll.melbelix.modulation.protocol.impl;

import com.ll.melbelix.modulation.protocol.base.TemplateCardBase;

import org.json.JSONObject;

public class TemplateCard7050 extends TemplateCardBase {

    public TemplateCard7050() {
    }

    @Override
    protected boolean parseCardAttr( JSONObject jsonObject ) {
        return false;
    }

}
