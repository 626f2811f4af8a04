package com.ll.melbelix.model.bean.response;

import com.ll.melbelix.model.bean.BookBrief;

import java.util.List;

/**
 * Envelope of the book API: the payload is under "data".
 */
public class RankListResponse {
    private List<BookBrief> data;

    public List<BookBrief> getData() {
        return data;
    }
}
