/*
 * List adapter for BookBrief entries that builds every row with a SubCategoryBookItem holder
 * whatever the view type, and passes default BaseListAdapter options to the base class.
 */
package com.ll.melbelix.bookstore.adapter;

import android.content.Context;

import com.ll.melbelix.bookstore.item.SubCategoryBookItem;
import com.ll.melbelix.model.bean.BookBrief;
import com.ll.melbelix.ui.base.adapter.BaseItemHolder;
import com.ll.melbelix.widget.adapter.BaseListAdapter;

public class BookStoreAdapter extends BaseListAdapter<BookBrief> {

    public BookStoreAdapter(Context context) {
        super(context, new BaseListAdapter.Options());
    }

    @Override
    protected BaseItemHolder<BookBrief> createViewHolder(int type) {
        return new SubCategoryBookItem();
    }
}
