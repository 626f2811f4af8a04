/*
 * Holds a card's display attributes: the title, background, action text, color and jump, and label
 * text and colors read from the card_attr JSON object. create fills every field from its key and
 * returns the same instance, so it can be chained after construction as TemplateCardBase does. The
 * setters let callers override values afterwards.
 */
package com.ll.melbelix.modulation.protocol.base;

import org.json.JSONObject;

public class CardAttr {

    protected String title;
    protected String bgImg;
    protected String bgColor;

    protected String actionText;
    protected String actionColor;
    protected String actionJump;

    protected String label;
    protected String labelBgColor;
    protected String labelTextColor;

    /**
     * Raw source object kept from the last create call; stays null when create received null.
     */
    protected JSONObject jsonObject;


    public CardAttr create(JSONObject jsonObject) {
        // A card without card_attr keeps every field null, unlike a present object with missing
        // keys, which yields empty strings.
        if (jsonObject == null) {
            return this;
        }

        this.jsonObject = jsonObject;
        // optString returns an empty string for absent keys and the string form of other values,
        // so a numeric 255 becomes "255". The keys bgimg and bgcolor have no underscores while the
        // action and label keys do, so they must match the JSON exactly.
        title = jsonObject.optString("title");
        bgImg = jsonObject.optString("bgimg");
        bgColor = jsonObject.optString("bgcolor");

        actionText = jsonObject.optString("action_text");
        actionColor = jsonObject.optString("action_color");
        actionJump = jsonObject.optString("action_jump");

        label = jsonObject.optString("label");
        labelBgColor = jsonObject.optString("label_bg_color");
        labelTextColor = jsonObject.optString("label_text_color");
        return this;
    }

    public String getActionColor() {
        return actionColor;
    }

    public String getActionJump() {
        return actionJump;
    }

    public String getActionText() {
        return actionText;
    }

    public String getBgColor() {
        return bgColor;
    }

    public String getBgImg() {
        return bgImg;
    }

    public String getLabel() {
        return label;
    }

    public String getLabelBgColor() {
        return labelBgColor;
    }

    public String getLabelTextColor() {
        return labelTextColor;
    }

    public String getTitle() {
        return title;
    }

    public void setActionColor(String actionColor) {
        this.actionColor = actionColor;
    }

    public void setActionJump(String actionJump) {
        this.actionJump = actionJump;
    }

    public void setActionText(String actionText) {
        this.actionText = actionText;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public void setBgImg(String bgImg) {
        this.bgImg = bgImg;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setLabelBgColor(String labelBgColor) {
        this.labelBgColor = labelBgColor;
    }

    public void setLabelTextColor(String labelTextColor) {
        this.labelTextColor = labelTextColor;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
