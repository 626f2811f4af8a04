package com.ll.melbelix.model.bean;

import com.google.gson.annotations.SerializedName;

/**
 * A related book on the detail page (/Rank/bookRelation).
 */
public class RecommendBook {
    @SerializedName("_id")
    private String id;
    private String title;
    private String cover;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }
}
