package com.ll.melbelix.model.bean;

/**
 * One page turn of the reader (table READ_ACTIVITY_BEAN, keyed by its time in milliseconds).
 */
public class ReadActivityBean {
    private long timeMillis;
    private String bookId;
    private int chapter;
    private int page;
    private int paragraph;
    private int words;
    private boolean uploaded;

    public ReadActivityBean(long timeMillis, String bookId, int chapter, int page, int paragraph, int words) {
        this(timeMillis, bookId, chapter, page, paragraph, words, false);
    }

    public ReadActivityBean(long timeMillis, String bookId, int chapter, int page, int paragraph, int words,
                            boolean uploaded) {
        this.timeMillis = timeMillis;
        this.bookId = bookId;
        this.chapter = chapter;
        this.page = page;
        this.paragraph = paragraph;
        this.words = words;
        this.uploaded = uploaded;
    }

    public long getTimeMillis() {
        return timeMillis;
    }

    public void setTimeMillis(long timeMillis) {
        this.timeMillis = timeMillis;
    }

    public long getId() {
        return timeMillis;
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

    public int getChapterIndex() {
        return chapter;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPageIndex() {
        return page;
    }

    public int getParagraph() {
        return paragraph;
    }

    public void setParagraph(int paragraph) {
        this.paragraph = paragraph;
    }

    public int getPageOffset() {
        return paragraph;
    }

    public int getWords() {
        return words;
    }

    public void setWords(int words) {
        this.words = words;
    }

    public int getWordCount() {
        return words;
    }

    public boolean getUploaded() {
        return uploaded;
    }

    public void setUploaded(boolean uploaded) {
        this.uploaded = uploaded;
    }
}
