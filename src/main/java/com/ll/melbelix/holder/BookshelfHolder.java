/*
 * Mutable wrapper that carries a single BookShelfBookItem in a public field set by its
 * constructor.
 */
package com.ll.melbelix.holder;

import com.ll.melbelix.bookshelf.data.bean.BookShelfBookItem;

public class BookshelfHolder {
    public BookShelfBookItem bookshelfItem;

    public BookshelfHolder(BookShelfBookItem bookshelfItem) {
        this.bookshelfItem = bookshelfItem;
    }
}
