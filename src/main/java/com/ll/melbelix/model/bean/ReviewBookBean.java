package com.ll.melbelix.model.bean;

/**
 * Entity of the community table the schema keeps (not used by the app): its key only.
 */
public class ReviewBookBean {
    private String id;

    public ReviewBookBean() {
    }

    public ReviewBookBean(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
