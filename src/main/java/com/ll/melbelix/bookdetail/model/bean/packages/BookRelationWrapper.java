/*
 * Envelope for the related-books response, whose JSON "data" array Gson fills into the private
 * list, which stays null when the key is missing.
 */
package com.ll.melbelix.bookdetail.model.bean.packages;

import com.google.gson.annotations.SerializedName;
import com.ll.melbelix.model.bean.RecommendBook;

import java.util.List;

public class BookRelationWrapper {

    @SerializedName("data")
    private List<RecommendBook> data;

    public List<RecommendBook> getData() {
        return data;
    }
}
