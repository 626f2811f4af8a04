/*
 * Card with no extra parsed attributes, plus a local split flag that parsing never sets.
 */
package com.ll.melbelix.modulation.protocol.impl;

import com.ll.melbelix.modulation.protocol.base.TemplateCardBase;

import org.json.JSONObject;

public class TemplateCard7030 extends TemplateCardBase {

    public TemplateCard7030() {
    }

    @Override
    protected boolean parseCardAttr( JSONObject jsonObject ) {
        return false;
    }

    //本地变量
    private boolean localIsSplit = false;

    public boolean isLocalIsSplit() {
        return localIsSplit;
    }

    public void setLocalIsSplit( boolean localIsSplit ) {
        this.localIsSplit = localIsSplit;
    }
}
