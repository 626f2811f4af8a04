/*
 * Adapter for book search results, built on TaskListAdapter with the given runnables list; every
 * row, whatever its view type, gets a new SearchResultHolder bound to this adapter.
 */
package com.ll.melbelix.booksearch.adapter;

import com.ll.melbelix.booksearch.holder.SearchResultHolder;
import com.ll.melbelix.model.bean.BookSearchItem;
import com.ll.melbelix.ui.base.adapter.AdapterHolder;
import com.ll.melbelix.widget.adapter.TaskListAdapter;

import java.util.List;

public class SearchResultAdapter extends TaskListAdapter<BookSearchItem> {

    public SearchResultAdapter(List<Runnable> runnables) {
        super(runnables);
    }

    @Override
    protected AdapterHolder<BookSearchItem> createViewHolder(int viewType, TaskListAdapter thisAdapter) {
        return new SearchResultHolder(this);
    }

}
