/*
 * Lists Chapter rows for the catalogue, creating a new CatalogueHolder whatever the view type,
 * while BaseListAdapter supplies the rest.
 */
package com.ll.melbelix.bookdetail.adapter;

import com.ll.melbelix.bookdetail.adapter.holder.CatalogueHolder;
import com.ll.melbelix.model.bean.Chapter;
import com.ll.melbelix.ui.base.adapter.BaseItemHolder;
import com.ll.melbelix.widget.adapter.BaseListAdapter;

public class CatalogueAdapter extends BaseListAdapter<Chapter> {

    @Override
    protected BaseItemHolder<Chapter> createViewHolder(int viewType) {
        return new CatalogueHolder();
    }

}
