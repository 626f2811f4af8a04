/*
 * Wraps the category list response, whose data field is parsed as a BookListResponse and returned
 * by getData.
 */
package com.ll.melbelix.bookstore.response;

import com.google.gson.annotations.SerializedName;
import com.ll.melbelix.model.bean.response.BookListResponse;

public class CategoryResponse {

    @SerializedName("data")
    private BookListResponse data;

    public BookListResponse getData() {
        return data;
    }

}
