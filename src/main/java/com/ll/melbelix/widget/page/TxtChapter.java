/*
 * Holds one chapter entry of a book, filled from JSON by Gson through the SerializedName keys;
 * PageLoader reads its title for page headers and hands the object to ChapterLoader for paging.
 */
package com.ll.melbelix.widget.page;

import com.google.gson.annotations.SerializedName;

/**
 * @description 小说章节类
 */
public class TxtChapter {
    /**
     * The SerializedName keys fix the JSON format, so renaming a field keeps it readable; note the
     * chapterId field maps to the key chapter_id.
     */
    @SerializedName("bookId")
    private String bookId;
    @SerializedName("chapter_id")
    private String chapterId;
    @SerializedName("title")
    private String title;
    @SerializedName("start")
    private long start;
    @SerializedName("end")
    private long end;
    @SerializedName("link")
    private String link;

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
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

    public long getStart() {
        return start;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public String getChapterId(){return chapterId;}

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public long getEnd() {
        return end;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    /**
     * Leaves out the ids and link and prints only title and bounds.
     */
    @Override
    public String toString() {
        return "TxtChapter{" +
                "title='" + title + '\'' +
                ", start=" + start +
                ", end=" + end +
                '}';
    }
}
