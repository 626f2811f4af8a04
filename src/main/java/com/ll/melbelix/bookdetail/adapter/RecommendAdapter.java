/*
 * Lists RecommendBook rows, creating a new RecommendHolder whatever the view type, while
 * BaseListAdapter supplies the rest of the list behaviour.
 */
package com.ll.melbelix.bookdetail.adapter;

import com.ll.melbelix.bookdetail.adapter.holder.RecommendHolder;
import com.ll.melbelix.model.bean.RecommendBook;
import com.ll.melbelix.ui.base.adapter.BaseItemHolder;
import com.ll.melbelix.widget.adapter.BaseListAdapter;

public class RecommendAdapter extends BaseListAdapter<RecommendBook> {
    @Override
    protected BaseItemHolder<RecommendBook> createViewHolder(int viewType) {
        return new RecommendHolder();
    }
}
