package com.ll.melbelix.model.type;

/**
 * Sort order of a book list; getType() is the value the book API takes.
 */
public enum BookQuery {
    HOT("hot"),
    NEW("new");

    private final String type;

    BookQuery(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
