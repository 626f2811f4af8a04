package com.ll.melbelix.model.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A book's details (/Rank/bookInfo, and the book items of the homepage templates).
 */
public class BookDetail {
    @SerializedName("_id")
    private String id;
    @SerializedName("book_id")
    private String bookId;
    private String title;
    private String author;
    private String cover;
    @SerializedName("short_intro")
    private String shortIntro;
    @SerializedName("brief_intro")
    private String briefIntro;
    @SerializedName("word_count")
    private int wordCount;
    private List<String> tags;
    private List<String> source;
    private String from;
    private String updated;
    @SerializedName("chapters_count")
    private int chaptersCount;
    @SerializedName("last_chapter")
    private String lastChapter;

    public String getId() {
        return id;
    }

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

    public String getShortIntro() {
        return shortIntro;
    }

    public String getBriefIntro() {
        return briefIntro;
    }

    public int getWordCount() {
        return wordCount;
    }

    public List<String> getTags() {
        return tags;
    }

    public List<String> getSource() {
        return source;
    }

    public String getFrom() {
        return from;
    }

    /** A shelf record of this book, keyed by the book's id. */
    public ReadRecord createCollBook() {
        ReadRecord record = new ReadRecord();
        record.setId(id);
        record.setBookId(bookId);
        record.setTitle(title);
        record.setAuthor(author);
        record.setShortIntro(shortIntro);
        record.setCover(cover);
        record.setSource(from);
        record.setUpdated(updated);
        record.setChaptersCount(chaptersCount);
        record.setLastChapter(lastChapter);
        return record;
    }

    public ReadRecord getBookInfo() {
        return createCollBook();
    }
}
