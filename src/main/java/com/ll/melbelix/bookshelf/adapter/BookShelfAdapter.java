/*
 * Grid adapter for shelf items; every view type gets a BookShelfViewHolder, so each cell is the
 * same kind.
 */
package com.ll.melbelix.bookshelf.adapter;

import com.ll.melbelix.bookshelf.adapter.holder.BookShelfViewHolder;
import com.ll.melbelix.bookshelf.data.bean.BookShelfBookItem;
import com.ll.melbelix.ui.base.adapter.BaseItemHolder;
import com.ll.melbelix.widget.adapter.BaseListAdapter;

public class BookShelfAdapter extends BaseListAdapter<BookShelfBookItem> {

    @Override
    protected BaseItemHolder<BookShelfBookItem> createViewHolder(int viewType) {
        return new BookShelfViewHolder();
    }

}
