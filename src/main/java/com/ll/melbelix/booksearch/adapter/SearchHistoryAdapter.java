/*
 * List adapter for search-history words: every row, whatever its view type, is built by a new
 * SearchHistoryHolder that shows the string.
 */
package com.ll.melbelix.booksearch.adapter;

import com.ll.melbelix.booksearch.holder.SearchHistoryHolder;
import com.ll.melbelix.ui.base.adapter.BaseItemHolder;
import com.ll.melbelix.widget.adapter.BaseListAdapter;

public class SearchHistoryAdapter extends BaseListAdapter<String> {

    @Override
    protected BaseItemHolder<String> createViewHolder(int viewType) {
        return new SearchHistoryHolder();
    }

}
