/*
 * Adapter for titled section headers that can be expanded. Each row is a BookStoreSectionItem with
 * a title and an expanded flag, and every view type uses a SubCategoryScreenItem holder.
 */
package com.ll.melbelix.bookstore.adapter;

import com.ll.melbelix.bookstore.item.SubCategoryScreenItem;
import com.ll.melbelix.ui.base.adapter.BaseItemHolder;
import com.ll.melbelix.widget.adapter.BaseListAdapter;

public class BookStoreSectionAdapter extends BaseListAdapter<BookStoreSectionAdapter.BookStoreSectionItem> {
    @Override
    protected BaseItemHolder<BookStoreSectionItem> createViewHolder(int type) {
        return new SubCategoryScreenItem();
    }

    /**
     * The constructor sets both fields, and both stay mutable, e.g. new
     * BookStoreSectionItem("Genre", false) reports isExpanded false until setExpanded(true).
     */
    public static class BookStoreSectionItem {
        private boolean expanded;
        private String title;

        public BookStoreSectionItem(String title, boolean expanded) {
            this.title = title;
            this.expanded = expanded;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setExpanded(boolean expanded) {
            this.expanded = expanded;
        }

        public boolean isExpanded() {
            return expanded;
        }

        public String getTitle() {
            return title;
        }
    }
}
