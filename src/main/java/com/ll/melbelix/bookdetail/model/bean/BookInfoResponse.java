/*
 * Gson maps the JSON "_id" key to bookId and "chapters" to the chapter list, leaving either null
 * when the key is missing.
 */
package com.ll.melbelix.bookdetail.model.bean;

import com.google.gson.annotations.SerializedName;
import com.ll.melbelix.model.bean.Chapter;

import java.util.List;

public class BookInfoResponse {

    @SerializedName(value = "_id")
    String bookId;

    @SerializedName("chapters")
    List<Chapter> chapters;

    public String getBookId() {
        return bookId;
    }

    public List<Chapter> getChapters() {
        return chapters;
    }
}
