package com.ll.melbelix.model.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The reading progress of one book within an upload (Book/readBookRecord "book_record"): where
 * the reader is and how many characters were read.
 */
public class BookReadRecord {
    @SerializedName("book_id")
    private String bookId;
    private String chapter;
    private int page;
    private int offset;
    private int words;

    public BookReadRecord(String bookId, String chapter, int page, int offset, int words) {
        this.bookId = bookId;
        this.chapter = chapter;
        this.page = page;
        this.offset = offset;
        this.words = words;
    }

    public String getBookId() {
        return bookId;
    }

    /** Counts the words of one more page read. */
    public void addWordCount(int page, int words) {
        this.words += words;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
