/*
 * Gson model of a task group: ReaderOffsetManager copies its type into each picked item's
 * progress, and items is the list it rotates through within the group.
 */
package com.ll.melbelix.reader.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TaskGroup {

    @SerializedName("type")
    private int type;

    @SerializedName("items")
    private List<TaskItem> items;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setItems(List<TaskItem> items) {
        this.items = items;
    }

    public List<TaskItem> getItems() {
        return items;
    }
}
