/*
 * Parses a card: reads its type, capacity bounds, attributes and divider flag, then builds its
 * children through TemplateFactory.parseItem with itself as parent. Subclasses add card-specific
 * attribute parsing through parseCardAttr, whose result parse ignores.
 */
package com.ll.melbelix.modulation.protocol.base;

import com.ll.melbelix.modulation.protocol.TemplateFactory;

import java.util.UUID;

import org.json.JSONObject;

public abstract class TemplateCardBase extends TemplateBase {

    /**
     * 卡片类型
     */
    protected int cardType;
    /**
     * 最少数量
     */
    protected int minCapacity;
    /**
     * 最多数量
     */
    protected int maxCapacity;
    /**
     * 卡片属性 cardAttr
     */
    protected CardAttr cardAttr;
    /**
     * 显示底部分割线
     */
    protected boolean showBottomDivider = true;

    @Override
    public TemplateBase parse( String templateId, String containerId, TemplateBase parent, JSONObject jsonObject ) {

        if ( null == jsonObject ) {
            return null;
        }

        this.templateId = templateId;
        this.containerId = containerId;
        // Must be set before parseItem runs below, because child ids are built from getCardType();
        // missing int keys read as 0.
        cardType = jsonObject.optInt( "card_type" );
        minCapacity = jsonObject.optInt( "min_capacity" );
        maxCapacity = jsonObject.optInt( "max_capacity" );

        cardAttr = new CardAttr().create( jsonObject.optJSONObject( "card_attr" ) );

        showBottomDivider = jsonObject.optBoolean( "show_bottom_divider", true );

        // Receives null when card_attr is absent, so overrides must handle null.
        parseCardAttr( jsonObject.optJSONObject( "card_attr" ) );

        this.parent = parent;
        // Children are parsed with this card as parent before localUniqueId is assigned below, so
        // the card's unique id is still null while they parse.
        items = TemplateFactory.parseItem( jsonObject.optJSONArray( "items" ), this );

        // A fresh random id on each parse, so parsing the same JSON twice gives different ids.
        localUniqueId = UUID.randomUUID().toString();
        return this;
    }

    protected abstract boolean parseCardAttr( JSONObject jsonObject );

    public CardAttr getCardAttr() {
        return cardAttr;
    }

    public int getCardType() {
        return cardType;
    }

    public int getMaxCapacity() {
        return maxCapacity;
    }

    public int getMinCapacity() {
        return minCapacity;
    }

    public boolean isShowBottomDivider() {
        return showBottomDivider;
    }

    public void setCardAttr( CardAttr cardAttr ) {
        this.cardAttr = cardAttr;
    }

    public void setCardType( int cardType ) {
        this.cardType = cardType;
    }

    public void setShowBottomDivider( boolean showBottomDivider ) {
        this.showBottomDivider = showBottomDivider;
    }
}
