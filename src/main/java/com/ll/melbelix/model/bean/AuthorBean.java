package com.ll.melbelix.model.bean;

/**
 * Entity of the community table the schema keeps (not used by the app): its key only.
 */
public class AuthorBean {
    private String id;

    public AuthorBean() {
    }

    public AuthorBean(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
