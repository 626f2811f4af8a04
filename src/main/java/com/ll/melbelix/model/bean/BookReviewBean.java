package com.ll.melbelix.model.bean;

/**
 * Entity of the community table the schema keeps (not used by the app): its key only.
 */
public class BookReviewBean {
    private String id;

    public BookReviewBean() {
    }

    public BookReviewBean(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
