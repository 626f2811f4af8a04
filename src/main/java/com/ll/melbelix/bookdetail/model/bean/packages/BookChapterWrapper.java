/*
 * Envelope for the chapter-list response, whose JSON "data" object Gson turns into a
 * BookInfoResponse returned unchanged by getData.
 */
package com.ll.melbelix.bookdetail.model.bean.packages;

import com.google.gson.annotations.SerializedName;
import com.ll.melbelix.bookdetail.model.bean.BookInfoResponse;

public class BookChapterWrapper {

    @SerializedName(value = "data")
    BookInfoResponse data;

    public BookInfoResponse getData() {
        return data;
    }
}
