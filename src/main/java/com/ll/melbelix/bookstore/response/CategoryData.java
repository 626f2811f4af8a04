/*
 * Holds the payload of a category query: the category entries and the book list, read by Gson from
 * the "category" and "list" keys.
 */
package com.ll.melbelix.bookstore.response;

import com.google.gson.annotations.SerializedName;
import com.ll.melbelix.model.bean.BookBrief;

import java.util.List;

public class CategoryData {

    @SerializedName("category")
    private List<Category> category;
    @SerializedName("list")
    private List<BookBrief> list;

    public List<Category> getCategory() {
        return category;
    }

    public void setCategory(List<Category> category) {
        this.category = category;
    }

    public List<BookBrief> getList() {
        return list;
    }

    public void setList(List<BookBrief> list) {
        this.list = list;
    }
}
