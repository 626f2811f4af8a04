/*
 * Binds the catalogue fragment's list, count label and sort label by id and later releases them.
 * The constructor fills the fields; unbind nulls them and may run only once.
 */
package com.ll.melbelix.bookdetail.fragment;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ll.freereader2.R;

public class BookDetailCatalogueFragment_ViewBinding implements Unbinder {
    private BookDetailCatalogueFragment target;

    @UiThread
    public BookDetailCatalogueFragment_ViewBinding(BookDetailCatalogueFragment target, View source) {
        this.target = target;
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.book_detail_catalogue_rv, "field 'mRecyclerView'", RecyclerView.class);
        target.mChapterCountTv = Utils.findRequiredViewAsType(source, R.id.book_detail_catalogue_chapter_count_tv, "field 'mChapterCountTv'", TextView.class);
        target.mSortTv = Utils.findRequiredViewAsType(source, R.id.book_detail_catalogue_sort_tv, "field 'mSortTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Clearing target first makes a second unbind see null and throw an IllegalStateException.
        BookDetailCatalogueFragment sink = target;
        if (sink == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            target = null;
            sink.mRecyclerView = null;
            sink.mChapterCountTv = null;
            sink.mSortTv = null;
        }
    }
}
