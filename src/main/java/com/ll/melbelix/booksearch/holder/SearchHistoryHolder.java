/*
 * View holder for one search-history row: initView looks up the word TextView once, and each
 * onBind then writes the given string into it through bindWord.
 */
package com.ll.melbelix.booksearch.holder;

import android.widget.TextView;

import com.ll.melbelix.ui.base.adapter.BaseItemHolder;
import com.ll.freereader2.R;

public class SearchHistoryHolder extends BaseItemHolder<String> {
    private static final String TAG = "SearchHistoryHolder";

    private TextView mWordView;

    @Override
    public void initView() {
        // This must run before any bind, because bindWord writes to this view.
        mWordView = (TextView) findById(R.id.search_history_word_tv);
    }

    public void bindWord(String word, int pos) {
        mWordView.setText(word);
    }

    @Override
    public void onBind(String data, int pos) {
        bindWord(data, pos);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_search_history;
    }
}
