package com.ll.melbelix.model.bean;

import com.google.gson.annotations.SerializedName;

/**
 * A book of a rank, index or category list.
 */
public class BookBrief {
    @SerializedName("_id")
    private String id;
    private String title;
    private String author;
    private String cover;
    private String brief;
    @SerializedName("des_count")
    private String desCount;
    private String category;
    /** "0" while serialised, "1" when finished. */
    private String status;
    @SerializedName("word_count")
    private String wordCount;
    /** Whether the show report of this item went out already. */
    public transient boolean reported;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public String getCover() {
        return cover;
    }

    public String getBrief() {
        return brief;
    }

    public String getDesCount() {
        return desCount;
    }

    public String getCategory() {
        return category;
    }

    public String getStatus() {
        return status;
    }

    public String getWordCount() {
        return wordCount;
    }
}
