/*
 * Wraps the data object of a book-by-major response, which callers unwrap with getData.
 */
package com.ll.melbelix.bookstore.response;

import com.google.gson.annotations.SerializedName;

public class CategoryDataResponse{

    @SerializedName("data")
    private CategoryData data;


    public CategoryData getData() {
        return data;
    }

}
