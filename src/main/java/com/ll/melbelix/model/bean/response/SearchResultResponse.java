package com.ll.melbelix.model.bean.response;

import com.ll.melbelix.model.bean.BookSearchItem;

import java.util.List;

/**
 * Envelope of the book API: the payload is under "data".
 */
public class SearchResultResponse {
    private List<BookSearchItem> data;

    public List<BookSearchItem> getData() {
        return data;
    }
}
