package com.ll.melbelix.modulation.protocol.base;

import org.json.JSONObject;

/**
 * Keeps an item's "item_attr" object; the item subclasses read their own fields from it.
 */
public class ItemAttr {

    protected JSONObject jsonObject;

    /**
     * Null input leaves the object null and returns this.
     */
    public ItemAttr create(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
        return this;
    }
}
