package com.ll.melbelix.model.bean;

/**
 * Where the user is in a book (table BOOK_RECORD_BEAN, keyed by the book id): chapter, page,
 * position, whether it is among the recent reads (status 1) and whether it has been read to the end
 * (finished 1, the shelf's read status).
 */
public class Book {
    private String bookId;
    private int chapter;
    private int pagePos;
    private int charPos;
    private int anchor;
    private String chapterTitle;
    private int status;
    private int finished;
    private int saved;
    private long updateTime;

    public Book() {
    }

    public Book(String bookId, int chapter, int pagePos, int charPos, int anchor, String chapterTitle,
                int status, int finished, int saved, long updateTime) {
        this.bookId = bookId;
        this.chapter = chapter;
        this.pagePos = pagePos;
        this.charPos = charPos;
        this.anchor = anchor;
        this.chapterTitle = chapterTitle;
        this.status = status;
        this.finished = finished;
        this.saved = saved;
        this.updateTime = updateTime;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public int getChapter() {
        return chapter;
    }

    public void setChapter(int chapter) {
        this.chapter = chapter;
    }

    public int getPagePos() {
        return pagePos;
    }

    public void setPagePos(int pagePos) {
        this.pagePos = pagePos;
    }

    public int getCharPos() {
        return charPos;
    }

    public void setCharPos(int charPos) {
        this.charPos = charPos;
    }

    public int getAnchor() {
        return anchor;
    }

    public void setAnchor(int anchor) {
        this.anchor = anchor;
    }

    public String getChapterTitle() {
        return chapterTitle;
    }

    public void setChapterTitle(String chapterTitle) {
        this.chapterTitle = chapterTitle;
    }

    public int getStatus() {
        return status;
    }

    public int getReadStatus() {
        return finished;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getFinished() {
        return finished;
    }

    public void setFinished(int finished) {
        this.finished = finished;
    }

    public int getSaved() {
        return saved;
    }

    public void setSaved(int saved) {
        this.saved = saved;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
