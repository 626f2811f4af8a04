package com.ll.melbelix.model.bean.response;

import com.ll.melbelix.model.bean.Book2;

import java.util.List;

/**
 * Envelope of the book API: the payload is under "data".
 */
public class RankListResponse {
    private List<Book2> data;

    public List<Book2> getData() {
        return data;
    }
}
