/*
 * Gson envelope whose data list holds the task groups that TaskRepository hands to
 * ReaderOffsetManager.
 */
package com.ll.melbelix.reader.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TaskListResponse {
    @SerializedName("data")
    private List<TaskGroup> data;

    public List<TaskGroup> getData() {
        return data;
    }
}
