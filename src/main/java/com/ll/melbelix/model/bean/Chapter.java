package com.ll.melbelix.model.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One chapter of a book's catalogue (table BOOK_CHAPTER_BEAN). From the server: link, title and
 * chapter_id; id and bookId are set when the chapters of a book are stored.
 */
public class Chapter implements Serializable {
    private String link;
    private String title;
    @SerializedName("chapter_id")
    private String chapterId;
    private String id;
    private String bookId;
    private long start;
    private long end;

    public Chapter() {
    }

    public Chapter(String link, String title, String chapterId, String id, String bookId, long start, long end) {
        this.link = link;
        this.title = title;
        this.chapterId = chapterId;
        this.id = id;
        this.bookId = bookId;
        this.start = start;
        this.end = end;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** The chapter's number in the catalogue. */
    public CharSequence getChapterCount() {
        return chapterId;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public long getStart() {
        return start;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public long getEnd() {
        return end;
    }

    public void setEnd(long end) {
        this.end = end;
    }
}
