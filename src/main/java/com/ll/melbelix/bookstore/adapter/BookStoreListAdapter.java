/*
 * Adapter for category rows. Each row wraps a Category with a selected flag, and a SubCategoryItem
 * holder draws every view type.
 */
package com.ll.melbelix.bookstore.adapter;

import com.ll.melbelix.bookstore.item.SubCategoryItem;
import com.ll.melbelix.bookstore.response.Category;
import com.ll.melbelix.ui.base.adapter.BaseItemHolder;
import com.ll.melbelix.widget.adapter.BaseListAdapter;

public class BookStoreListAdapter extends BaseListAdapter<BookStoreListAdapter.BookStoreListItem> {
    @Override
    protected BaseItemHolder<BookStoreListItem> createViewHolder(int type) {
        return new SubCategoryItem();
    }

    /**
     * Mutable row model; item is null until setItem is called, and selected starts false.
     */
    public static class BookStoreListItem {
        private boolean selected;
        private Category item;

        public void setItem(Category item) {
            this.item = item;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public boolean isSelected() {
            return selected;
        }

        public Category getItem() {
            return item;
        }
    }
}
