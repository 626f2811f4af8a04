package com.ll.melbelix.model.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One search result (Rank/search). The search word is kept for the result's reports.
 */
public class BookSearchItem implements Serializable {
    @SerializedName("_id")
    private String bookId;
    private String title;
    private String author;
    private String cover;
    @SerializedName("brief_intro")
    private String briefIntro;
    private String cat;
    @SerializedName("word_count")
    private int wordCount;
    private String attr;
    private String searchWord;

    public String getBookId() {
        return bookId;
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

    public String getBriefIntro() {
        return briefIntro;
    }

    public String getCat() {
        return cat;
    }

    public int getWordCount() {
        return wordCount;
    }

    public String getAttr() {
        return attr;
    }

    /** The report page id of the result: the word it was found with. */
    public String getCurPageId() {
        return searchWord;
    }

    public void setSearchWord(String searchWord) {
        this.searchWord = searchWord;
    }
}
