/*
 * Pairs a stored ReadRecord with per-row checked and selected flags.
 */
package com.ll.melbelix.bookshelf.data.bean;

import com.ll.melbelix.model.bean.ReadRecord;

public class BookShelfBookItem {
    public boolean checked = false;
    public ReadRecord book;
    public boolean selected;
}
