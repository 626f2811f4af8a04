/*
 * Top-level envelope for getBookshelfInfo; Gson fills data with the card groups, which
 * BookShelfRepository unwraps through getData.
 */
package com.ll.melbelix.bookshelf.data.bean.response;

import com.google.gson.annotations.SerializedName;
import com.ll.melbelix.bookshelf.data.bean.BookShelfCardGroup;

import java.util.List;

public class BookShelfResponse {
    @SerializedName("data")
    private List<BookShelfCardGroup> data;

    public List<BookShelfCardGroup> getData() {
        return data;
    }
}
