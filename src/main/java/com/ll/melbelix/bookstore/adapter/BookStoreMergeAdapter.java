/*
 * Card-merging adapter for BookBrief data whose realCreateViewHolder hook returns a BookBriefItem
 * holder for every requested type.
 */
package com.ll.melbelix.bookstore.adapter;

import com.ll.melbelix.bookstore.item.BookBriefItem;
import com.ll.melbelix.model.bean.BookBrief;
import com.ll.melbelix.modulation.adpter.MergeTypeCardAdapter;
import com.ll.melbelix.ui.base.adapter.BaseItemHolder;

public class BookStoreMergeAdapter extends MergeTypeCardAdapter<BookBrief> {
    @Override
    protected BaseItemHolder<BookBrief> realCreateViewHolder(int type) {
        return new BookBriefItem();
    }
}
