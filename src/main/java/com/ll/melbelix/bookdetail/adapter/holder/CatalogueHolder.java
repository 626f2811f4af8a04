/*
 * Renders one catalogue row. initView looks up the count and name TextViews once, and onBind casts
 * the raw item to Chapter and hands it to bindChapter, which fills both views. initView must run
 * before any bind, since bindChapter uses the fields it sets.
 */
package com.ll.melbelix.bookdetail.adapter.holder;

import android.widget.TextView;

import com.ll.melbelix.model.bean.Chapter;
import com.ll.melbelix.ui.base.adapter.BaseItemHolder;
import com.ll.freereader2.R;

public class CatalogueHolder extends BaseItemHolder {

    private static final String TAG = "BookDetailCatalogueHolder";
    private TextView chapterNameTv;
    private TextView chapterCountTv;

    @Override
    public void initView() {
        chapterCountTv = (TextView) findById(R.id.catalogue_chapter_count_tv);
        chapterNameTv = (TextView) findById(R.id.catalogue_chapter_name_tv);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_book_detail_catalogue;
    }

    @Override
    public void onBind(Object data, int pos) {
        // The cast throws ClassCastException if the adapter supplies anything other than a
        // Chapter.
        bindChapter((Chapter) data, pos);
    }

    /**
     * Writes the chapter's number and title into the row; pos is not used.
     */
    public void bindChapter(final Chapter data, final int pos) {
        chapterCountTv.setText(data.getChapterCount());
        chapterNameTv.setText(data.getTitle());
    }


}
