package com.ll.melbelix.model.bean;

/**
 * Maps a book link or name to the book id the server gave for it (table BOOK_ID_MAP_BEAN).
 */
public class BookIdMapBean {
    private String bookName;
    private String bookId;
    private long updateTime;

    public BookIdMapBean() {
    }

    public BookIdMapBean(String bookName, String bookId, long updateTime) {
        this.bookName = bookName;
        this.bookId = bookId;
        this.updateTime = updateTime;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
