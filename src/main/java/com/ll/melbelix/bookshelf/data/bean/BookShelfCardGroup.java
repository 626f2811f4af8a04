/*
 * Holds BookShelfCard entries under an int type code read from JSON; items stays null when the key
 * is absent, so callers must check it before iterating.
 */
package com.ll.melbelix.bookshelf.data.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BookShelfCardGroup {
    @SerializedName("type")
    private int type;

    @SerializedName("items")
    private List<BookShelfCard> items;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setItems(List<BookShelfCard> items) {
        this.items = items;
    }

    public List<BookShelfCard> getItems() {
        return items;
    }
}
