package com.ll.melbelix.bookstore.adapter;

import com.ll.melbelix.bookstore.item.BookBriefItem;
import com.ll.melbelix.model.bean.Book2;
import com.ll.melbelix.modulation.adpter.MergeTypeCardAdapter;
import com.ll.melbelix.ui.base.adapter.BaseItemHolder;

/**
 * Every card type in this merged list is rendered with the same brief book item.
 */
public class BookStoreMergeAdapter extends MergeTypeCardAdapter<Book2> {
    @Override
    protected BaseItemHolder<Book2> realCreateViewHolder(int type) {
        return new BookBriefItem();
    }
}
