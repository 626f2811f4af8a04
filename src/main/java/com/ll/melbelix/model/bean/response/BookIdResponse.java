package com.ll.melbelix.model.bean.response;

/**
 * Envelope of the book API: the payload is under "data".
 */
public class BookIdResponse {
    private BookIdResponse.BookIdData data;

    public BookIdResponse.BookIdData getData() {
        return data;
    }

    public static class BookIdData {
        private String bookId;

        public String getBookId() {
            return bookId;
        }
    }
}
