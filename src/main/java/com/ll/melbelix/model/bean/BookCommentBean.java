package com.ll.melbelix.model.bean;

/**
 * Entity of the community table the schema keeps (not used by the app): its key only.
 */
public class BookCommentBean {
    private String id;

    public BookCommentBean() {
    }

    public BookCommentBean(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
