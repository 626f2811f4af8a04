package com.ll.melbelix.model.bean;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of the welfare list.
 */
public class FuliItem {
    private int type;
    private String url;
    private String title;
    private String description;
    @SerializedName("button_text")
    private String buttonText;
    @SerializedName("icon_url")
    private String iconUrl;
    /** Whether the show report of this item went out already. */
    public transient boolean reported;

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
