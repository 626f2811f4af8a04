package com.ll.melbelix.model.bean.response;

import com.ll.melbelix.bookstore.response.Category;

import java.util.List;

/**
 * The book categories for boys and girls (/Rank/getBookCategory).
 */
public class BookListResponse {
    private List<Category> male;
    private List<Category> female;

    public List<Category> getMale() {
        return male;
    }

    public List<Category> getFemale() {
        return female;
    }
}
