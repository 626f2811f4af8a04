package com.ll.melbelix.model.bean;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * A book the user reads or keeps on the shelf (table COLL_BOOK_BEAN, keyed by the book id; a
 * local book is keyed by its file path). Its chapters travel with it but are stored in their own
 * table.
 */
public class ReadRecord implements Serializable {
    private String id;
    private String bookId;
    private String title;
    private String author;
    private String shortIntro;
    private String cover;
    private String source;
    private String updated;
    private String lastReadTime;
    private int chaptersCount;
    private String lastChapter;
    private boolean update;
    private boolean local;
    private boolean inShelf;
    private boolean available;
    private boolean synced;
    private transient boolean editMode;
    private transient List<Chapter> chapters;

    public ReadRecord() {
    }

    public ReadRecord(String id, String bookId, String title, String author, String shortIntro, String cover,
                      String source, String updated, String lastReadTime, int chaptersCount, String lastChapter,
                      boolean update, boolean local, boolean inShelf, boolean available, boolean synced) {
        this.id = id;
        this.bookId = bookId;
        this.title = title;
        this.author = author;
        this.shortIntro = shortIntro;
        this.cover = cover;
        this.source = source;
        this.updated = updated;
        this.lastReadTime = lastReadTime;
        this.chaptersCount = chaptersCount;
        this.lastChapter = lastChapter;
        this.update = update;
        this.local = local;
        this.inShelf = inShelf;
        this.available = available;
        this.synced = synced;
    }

    /** Starts the record of a book opened now: read now, nothing new to show. */
    public void initRecord() {
        lastReadTime = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(new Date());
        update = false;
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getShortIntro() {
        return shortIntro;
    }

    public void setShortIntro(String shortIntro) {
        this.shortIntro = shortIntro;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getUpdated() {
        return updated;
    }

    public void setUpdated(String updated) {
        this.updated = updated;
    }

    public String getLastReadTime() {
        return lastReadTime;
    }

    public void setLastReadTime(String lastReadTime) {
        this.lastReadTime = lastReadTime;
    }

    public int getChaptersCount() {
        return chaptersCount;
    }

    public void setChaptersCount(int chaptersCount) {
        this.chaptersCount = chaptersCount;
    }

    public String getLastChapter() {
        return lastChapter;
    }

    public void setLastChapter(String lastChapter) {
        this.lastChapter = lastChapter;
    }

    public boolean isUpdate() {
        return update;
    }

    public void setUpdate(boolean update) {
        this.update = update;
    }

    public boolean isLocal() {
        return local;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }

    public boolean isInShelf() {
        return inShelf;
    }

    public void setInShelf(boolean inShelf) {
        this.inShelf = inShelf;
    }

    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public boolean isSynced() {
        return synced;
    }

    public void setSynced(boolean synced) {
        this.synced = synced;
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public List<Chapter> getBookChapters() {
        return chapters;
    }

    public void setChapters(List<Chapter> chapters) {
        this.chapters = chapters;
    }
}
