/*
 * Item holder for one name in the horizontal sub-category strip, styled by its selected flag.
 * Selected names show at 16dp, bold and dark; the others show at 12dp, normal and light.
 */
package com.ll.melbelix.bookstore.item;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.TextView;

import com.ll.melbelix.bookstore.adapter.BookStoreListAdapter;
import com.ll.melbelix.ui.base.adapter.BaseItemHolder;
import com.melbelix.utils.DimenUtils;
import com.ll.freereader2.R;

public class SubCategoryItem extends BaseItemHolder {

    private TextView nameTv;

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_sub_category;
    }

    @Override
    public void initView() {
        nameTv = (TextView) findById(R.id.sub_category_tv);
    }

    public void bindItem(BookStoreListAdapter.BookStoreListItem sectionItem, int position) {
        nameTv.setText(sectionItem.getItem().getName());
        if (sectionItem.isSelected()){
            // Sizes are passed as pixels from dpToPx, so the text scales with screen density but
            // not with the user's font-size setting.
            nameTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtils.dpToPx(16));
            nameTv.setTextColor(getContext().getResources().getColor(R.color.common_text_dark));
            nameTv.setTypeface(null, Typeface.BOLD);
        }else{
            nameTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtils.dpToPx(12));
            nameTv.setTextColor(getContext().getResources().getColor(R.color.common_text_light));
            nameTv.setTypeface(null, Typeface.NORMAL);
        }
        // Both branches set padding, so a recycled holder never keeps the first item's wider 16dp
        // left inset. In CategorySubActivity, position 0 is the 全部 head item.
        if (position == 0) {
            //第一个
            nameTv.setPadding(DimenUtils.dpToPx(16), 0, DimenUtils.dpToPx(10), 0);
        } else {
            nameTv.setPadding(DimenUtils.dpToPx(10), 0, DimenUtils.dpToPx(10), 0);
        }
    }

    @Override
    public void onBind(Object data, int position) {
        bindItem((BookStoreListAdapter.BookStoreListItem) data, position);
    }
}
