/*
 * Parses a child item of a card: its type, extension string and attributes, then lets subclasses
 * read item_attr through parseItemAttr. Items never receive children of their own.
 */
package com.ll.melbelix.modulation.protocol.base;

import java.util.UUID;

import org.json.JSONObject;

public abstract class TemplateItemBase extends TemplateBase {

    /**
     * 子项类型
     */
    protected int itemType;
    /**
     * 子项属性 itemAttr
     */
    protected ItemAttr itemAttr;
    /**
     * 扩展
     */
    protected String extension;

    @Override
    public TemplateBase parse( String templateId, String containerId, TemplateBase parent, JSONObject jsonObject ) {
        this.templateId = templateId;
        this.containerId = containerId;
        itemType = jsonObject.optInt( "item_type" );
        extension = jsonObject.optString( "extension" );

        itemAttr = new ItemAttr().create( jsonObject.optJSONObject( "item_attr" ) );
        // has is true even when item_attr is not an object, in which case the subclass receives
        // null.
        if ( jsonObject.has( "item_attr" ) ) {
            parseItemAttr( jsonObject.optJSONObject( "item_attr" ) );
        }

        this.parent = parent;

        localUniqueId = UUID.randomUUID().toString();
        return this;
    }

    protected abstract boolean parseItemAttr( JSONObject jsonObject );

}
