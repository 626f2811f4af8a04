package com.ll.melbelix.model.bean;

/**
 * The text of one chapter, as the parser plugin or the local chapter file gives it.
 */
public class ChapterContent {
    private String title;
    private String body;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getContent() {
        return body;
    }
}
