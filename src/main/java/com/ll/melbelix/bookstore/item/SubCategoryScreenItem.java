/*
 * Item holder for one chip in the status or word-count filter panel. When the item's expanded flag
 * is set it draws the selected background and pressed colour, otherwise the plain style.
 */
package com.ll.melbelix.bookstore.item;

import android.widget.FrameLayout;
import android.widget.TextView;

import com.ll.melbelix.bookstore.adapter.BookStoreSectionAdapter;
import com.ll.melbelix.ui.base.adapter.BaseItemHolder;
import com.melbelix.utils.DimenUtils;
import com.ll.freereader2.R;

public class SubCategoryScreenItem extends BaseItemHolder {

    private TextView nameTv;
    private FrameLayout containerFl;

    public void bindItem(BookStoreSectionAdapter.BookStoreSectionItem sectionItem, int position) {
        nameTv.setText(sectionItem.getTitle());

        // CategorySubActivity uses expanded as the selection flag, clearing it on every chip
        // before setting it on the tapped one.
        if (sectionItem.isExpanded()){
            nameTv.setBackgroundResource(R.drawable.bg_sub_category_screen_selected);
            nameTv.setTextColor(getContext().getResources().getColor(R.color.tab_text_pressed));
        }else{
            nameTv.setBackgroundResource(R.drawable.bg_sub_category_screen_unselect);
            nameTv.setTextColor(getContext().getResources().getColor(R.color.common_text_dark));
        }

        // The first chip gets a 16dp left inset and the rest get 10dp, with 10dp on the other
        // sides. Padding is set on every bind so recycled holders take the right value.
        if (position == 0) {
            containerFl.setPadding(DimenUtils.dpToPx(16), DimenUtils.dpToPx(10), DimenUtils.dpToPx(10), DimenUtils.dpToPx(10));
        } else {
            containerFl.setPadding(DimenUtils.dpToPx(10), DimenUtils.dpToPx(10), DimenUtils.dpToPx(10), DimenUtils.dpToPx(10));
        }
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_sub_category_screen;
    }

    @Override
    public void initView() {
        nameTv = (TextView) findById(R.id.sub_category_status_item_tv);
        containerFl = (FrameLayout) findById(R.id.sub_category_status_item_fl);
    }

    /**
     * The cast requires the adapter to bind BookStoreSectionItem objects; anything else throws
     * ClassCastException.
     */
    @Override
    public void onBind(Object data, int position) {
        bindItem((BookStoreSectionAdapter.BookStoreSectionItem) data, position);
    }
}
