/*
 * Envelope for the book-info response, whose JSON "data" object Gson maps to a BookDetail returned
 * by getData.
 */
package com.ll.melbelix.bookdetail.model.bean.packages;

import com.google.gson.annotations.SerializedName;
import com.ll.melbelix.model.bean.BookDetail;

public class BookInfoWrapper {

    @SerializedName(value = "data")
    BookDetail data;

    public BookDetail getData() {
        return data;
    }
}
